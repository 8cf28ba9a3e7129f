#!/usr/bin/env python3
"""The Android part of the Maven build: puts the classes of the AARs on the class paths, links the
app's resources with those of the AARs through Debian's aapt, generates R for the app and for each
library package, and writes the test_config.properties through which Robolectric loads the result.

aapt v1 and Debian's framework-res (API 29) reject a few newer constructs of these AARs, so the
build's own copies of the library resources are rewritten before linking; the AARs stay as they are.

Usage: android.py PROJECT_DIR TARGET_DIR FRAMEWORK_RES_APK
"""
import io, os, re, shutil, subprocess, sys, zipfile

project, target, framework = sys.argv[1:4]
APP_PACKAGE = "solvaza.idv.cys"
# android.R.attr.lStar (API 31), which the framework-res here does not define.
LSTAR = 0x01010647


def extract_classes(aar_dir, out_dir):
    """Unpacks classes.jar of every AAR in aar_dir into out_dir; returns the opened AARs."""
    aars = {}
    for name in sorted(os.listdir(aar_dir)):
        aar = zipfile.ZipFile(os.path.join(aar_dir, name))
        aars[name[:-4]] = aar
        if "classes.jar" in aar.namelist():
            with zipfile.ZipFile(io.BytesIO(aar.read("classes.jar"))) as jar:
                jar.extractall(out_dir, [n for n in jar.namelist() if not n.startswith("META-INF/")])
    return aars


def rewrite_values(text):
    """Returns (text, macros) with the values that aapt v1 can't read rewritten."""
    macros = dict(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', text))
    text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', "", text)
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    # a format on a declared android: attribute
    text = re.sub(r'(<attr\b[^>]*?)\s+format="[^"]*"([^>]*name="android:)', r"\1\2", text)
    text = re.sub(r'(<attr\b[^>]*name="android:[^"]+")\s+format="[^"]*"', r"\1", text)
    text = re.sub(r'\s*<attr name="android:lStar"\s*/>', "", text)
    return text, macros


def copy_res(aar, out_dir):
    """Writes the res of one AAR to out_dir, rewritten where aapt v1 can't read it."""
    files, macros, fractions = {}, {}, set()
    for entry in aar.namelist():
        parts = entry.split("/")
        if parts[0] != "res" or entry.endswith("/") or len(parts) != 3:
            continue
        version = re.search(r"-v(\d+)$", parts[1])
        if version and int(version.group(1)) > 29:
            continue  # needs a newer framework than the one aapt links against here
        data = aar.read(entry)
        if entry.endswith(".xml"):
            text = data.decode("utf-8")
            if parts[1].startswith("values"):
                text, found = rewrite_values(text)
                macros.update(found)
                fractions.update(re.findall(r'<dimen name="([^"]+)">[^<]*%</dimen>', text))
                text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item name="\1" type="fraction">\2</item>', text)
            if parts[1].startswith("layout"):
                text = text.replace('"@id/', '"@+id/')
            text = re.sub(r'\s+android:lStar="[^"]*"', "", text)
            data = text
        files["/".join(parts[1:])] = data
    for path, data in files.items():
        if isinstance(data, str):
            data = re.sub(r"@macro/([A-Za-z0-9_]+)", lambda m: macros[m.group(1)], data)
            if fractions:
                data = re.sub(r"@dimen/(%s)\b" % "|".join(fractions), r"@fraction/\1", data)
            data = data.encode("utf-8")
        os.makedirs(os.path.dirname(os.path.join(out_dir, path)), exist_ok=True)
        with open(os.path.join(out_dir, path), "wb") as out:
            out.write(data)


def add_lstar(r_java):
    """Puts android:lStar back into the ColorStateListItem styleable of a generated R.java."""
    with open(r_java, encoding="utf-8") as f:
        text = f.read()
    match = re.search(r"int\[\] ColorStateListItem = \{([^}]*)\};", text)
    if not match:
        return
    ids = [int(v, 16) for v in re.findall(r"0x[0-9a-fA-F]+", match.group(1))]
    ids = sorted(ids + [LSTAR])
    lstar_index = ids.index(LSTAR)
    array = "int[] ColorStateListItem = {\n            " + ", ".join("0x%08x" % i for i in ids) + "\n        };"
    text = text[:match.start()] + array + text[match.end():]

    def shift(m):
        index = int(m.group(2))
        return m.group(1) + str(index + 1 if index >= lstar_index else index) + ";"
    text = re.sub(r"(int ColorStateListItem_\w+\s*=\s*)(\d+);", shift, text)
    text = text.replace("public static final int ColorStateListItem_alpha",
                        "public static final int ColorStateListItem_android_lStar = %d;\n"
                        "        public static final int ColorStateListItem_alpha" % lstar_index, 1)
    with open(r_java, "w", encoding="utf-8") as f:
        f.write(text)


classes = os.path.join(target, "classes")
test_classes = os.path.join(target, "test-classes")
aars = extract_classes(os.path.join(target, "aar"), classes)
extract_classes(os.path.join(target, "aar-test"), test_classes)

res_root = os.path.join(target, "aar-res")
shutil.rmtree(res_root, ignore_errors=True)
packages, res_dirs = [], [os.path.join(project, "src/main/res")]
for name, aar in aars.items():
    manifest = aar.read("AndroidManifest.xml").decode("utf-8")
    packages.append(re.search(r'package="([^"]+)"', manifest).group(1))
    if any(n.startswith("res/") and not n.endswith("/") for n in aar.namelist()):
        copy_res(aar, os.path.join(res_root, name))
        res_dirs.append(os.path.join(res_root, name))

r_dir = os.path.join(target, "generated-sources", "r")
shutil.rmtree(r_dir, ignore_errors=True)
os.makedirs(r_dir)
apk = os.path.join(target, "resources.ap_")
command = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-J", r_dir, "-F", apk, "-I", framework,
           "-M", os.path.join(project, "src/main/AndroidManifest.xml"),
           "-A", os.path.join(project, "src/main/assets"),
           "--extra-packages", ":".join(sorted(set(packages)))]
for res in res_dirs:
    command += ["-S", res]
subprocess.run(command, check=True)
for root, _, names in os.walk(r_dir):
    for name in names:
        add_lstar(os.path.join(root, name))

config_dir = os.path.join(test_classes, "com", "android", "tools")
os.makedirs(config_dir, exist_ok=True)
with open(os.path.join(config_dir, "test_config.properties"), "w") as config:
    config.write("android_resource_apk=%s\n" % apk)
    config.write("android_merged_manifest=%s\n" % os.path.join(project, "src/main/AndroidManifest.xml"))
    config.write("android_merged_assets=%s\n" % os.path.join(project, "src/main/assets"))
    config.write("android_custom_package=%s\n" % APP_PACKAGE)
