/*
 * Wraps a SQLite Bible database that ships as an app asset. copyDatabase copies that file into the
 * app's database path, and onCreate adds no tables, so every query relies on that copy. Most query
 * methods read the public database field without a null check, so callers assign an open
 * SQLiteDatabase to it first. The search flow runs collectMatchingSections once per language, then
 * buildHighlightedText, and buildVerseResult combines both into one HTML block. The static helpers
 * build HTML fragments and LIKE conditions for callers.
 */
package app.bible;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.format.Time;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public final class BibleDatabase extends SQLiteOpenHelper
{
    public final Context context;
    public final String dbName;
    /**
     * Left null by the constructor. Only tableExists checks it before use. close closes it along
     * with the helper's own handle.
     */
    public SQLiteDatabase database;

    public BibleDatabase(Context aContext, String aDbName)
    {
        // The version is fixed at 1 and no cursor factory is passed.
        super(aContext, aDbName, null, 1);
        context = aContext;
        dbName = aDbName;
    }

    /**
     * Checks one character at a time and stops at the first one in the CJK unified ideograph range
     * U+4E00 to U+9FA5. An empty string returns false, and full-width punctuation such as 【 does
     * not count.
     */
    public static boolean containsChinese(String aString)
    {
        boolean result = false;
        for (int i = 0; i < aString.length(); i++)
        {
            String ws = aString.substring(i, i + 1);
            if (ws.matches("[\u4E00-\u9fa5]+"))
            {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Pads only one-character results: 7 gives "07" and 12 stays "12". A negative one-digit value
     * such as -5 already has two characters, so it stays "-5".
     */
    public static String padTwoDigits(int aNumber)
    {
        String digits = Integer.toString(aNumber);
        if (digits.length() == 1)
        {
            digits = "0" + digits;
        }
        return digits;
    }

    /**
     * Builds a condition on ContentEnglish that approximates whole-word matching. The first group
     * needs the word at the start of the text or after a space. The second needs it followed by a
     * space, colon, semicolon, comma or period. For "love", a verse ending "...love." matches
     * through '% love%' and '%love.%'. The word is pasted inside quoted LIKE patterns as given;
     * normalizeWords removes quotes, % and _ from it beforehand.
     */
    public static String buildEnglishWhere(String aWord)
    {
        String whereEnglish = "(";
        whereEnglish += " (  ContentEnglish like '" + aWord + "%'";
        whereEnglish += " OR ContentEnglish like '% " + aWord + "%')";
        whereEnglish += " AND";
        whereEnglish += " (  ContentEnglish like '%" + aWord + " %'";
        whereEnglish += " OR ContentEnglish like '%" + aWord + ":%'";
        whereEnglish += " OR ContentEnglish like '%" + aWord + ";%'";
        whereEnglish += " OR ContentEnglish like '%" + aWord + ",%'";
        whereEnglish += " OR ContentEnglish like '%" + aWord + ".%')";
        whereEnglish += ")";
        return whereEnglish;
    }

    /**
     * Removes characters that carry meaning in SQL quoting or LIKE patterns and collapses runs of
     * spaces to one. Periods and commas are removed per word after the split. Example: "  God's
     * love, " trims to "God's  love,", loses the quote, splits into "Gods", "" and "love,", and
     * joins the non-empty words as "Gods love". Input made only of removed characters returns "".
     */
    public static String normalizeWords(String aKeyword)
    {
        aKeyword = aKeyword.trim();
        aKeyword = aKeyword.replace("/", "");
        aKeyword = aKeyword.replace("'", "");
        aKeyword = aKeyword.replace("[", "");
        aKeyword = aKeyword.replace("]", "");
        aKeyword = aKeyword.replace("%", "");
        aKeyword = aKeyword.replace("&", "");
        aKeyword = aKeyword.replace("_", "");
        aKeyword = aKeyword.replace("(", "");
        aKeyword = aKeyword.replace(")", "");
        aKeyword = aKeyword.replace("\t", "");
        aKeyword = aKeyword.replace("\"", "");
        String[] wordAry = aKeyword.split(" ");
        boolean foundFirstWord = false;
        StringBuilder sb = new StringBuilder();
        for (String iteratedWord : wordAry)
        {
            iteratedWord = iteratedWord.trim();
            iteratedWord = iteratedWord.replace(".", "");
            iteratedWord = iteratedWord.replace(",", "");
            if (iteratedWord.length() > 0)
            {
                if (!foundFirstWord)
                {
                    foundFirstWord = true;
                    sb.append(iteratedWord);
                }
                else
                {
                    sb.append(" ").append(iteratedWord);
                }
            }
        }
        aKeyword = sb.toString();
        return aKeyword;
    }

    /**
     * Meant to sit inside an already open <font> element. It closes that element, shows the word
     * bold in its own color, then reopens <font> in the blue that buildHighlightedText wraps
     * highlighted verses in, so the enclosing </font> still pairs up.
     */
    public static String highlight(String aString)
    {
        String result = "</font><font color=" + "#aa00aa" + "><b>" + aString + "</b></font>";
        result = result + "<font" + " color=" + "#0000aa" + ">";
        return result;
    }

    /**
     * Counts sqlite_master rows of type table with this name, using bound arguments. Returns false
     * when the field is null or closed, and when no such table exists.
     */
    public final boolean tableExists(String aTableName)
    {
        boolean result = false;
        if ((null != database) && (database.isOpen()))
        {
            String sql = "SELECT COUNT(*) FROM sqlite_master WHERE type = ? AND name = ?";
            Cursor cursor = database.rawQuery(sql, new String[]{"table", aTableName});
            if (!cursor.moveToFirst())
            {
                cursor.close();
            }
            else
            {
                int count = cursor.getInt(0);
                if (count != 0)
                {
                    result = true;
                }
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Overwrites the file at the database path for dbName with the asset myDb/<dbName>.db, copying
     * 1024 bytes at a time. Any IOException, including a missing asset, is logged and rethrown.
     */
    public final void copyDatabase() throws IOException
    {
        try
        {
            String inFileName;
            InputStream myInput;
            inFileName = "myDb/" + dbName + ".db";
            myInput = context.getAssets().open(inFileName);
            Log.i("Input Stream....", "" + myInput);
            String outFileName = context.getDatabasePath(dbName).getPath();

            OutputStream myOutput = new FileOutputStream(outFileName);
            byte[] buffer = new byte[1024];
            int length;

            // read returns -1 at end of stream, and the > 0 test also ends the loop on a
            // zero-length read.
            while ((length = myInput.read(buffer)) > 0)
            {
                myOutput.write(buffer, 0, length);
                Log.i("Content.... ", "" + length);
            }
            myOutput.flush();
            myOutput.close();
            myInput.close();
        }
        catch (IOException e)
        {
            Log.v("error", e.toString());
            throw e;
        }
    }

    /**
     * Closes the handle held in the field first, then lets SQLiteOpenHelper close the one it
     * opened itself.
     */
    @Override
    public final synchronized void close()
    {
        if (database != null)
        {
            database.close();
        }
        super.close();
    }

    /**
     * Creates no tables; the schema comes from the file copied by copyDatabase.
     */
    @Override
    public final void onCreate(SQLiteDatabase db)
    {
    }

    /**
     * Turns off write-ahead logging on every open, so SQLite uses its rollback journal instead of
     * a separate -wal file.
     */
    @Override
    public final void onOpen(SQLiteDatabase aDataBase)
    {
        super.onOpen(aDataBase);
        aDataBase.disableWriteAheadLogging();
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
    }

    /**
     * Replaces the contents of aChapter. Index 0 is always a fixed header line with four tab
     * separators. Then comes one entry per verse, in SectionIndex order, holding all ContentTable
     * columns joined by tabs in column order. An error while reading is logged and keeps the
     * entries added so far.
     */
    public final void loadChapter(String aBookName, int aChapterIndex, ArrayList<String> aChapter)
    {
        String sql;
        sql = "SELECT * FROM ContentTable";
        sql += " WHERE BookName = ?";
        sql += " AND ChapterIndex = " + aChapterIndex;
        sql += " ORDER BY SectionIndex";

        aChapter.clear();
        aChapter.add("標題\t \t \t \t ");

        Cursor cursor = database.rawQuery(sql, new String[]{aBookName});
        try
        {
            if (cursor.moveToFirst())
            {
                for (int row = 0; row < cursor.getCount(); row++)
                {
                    String rowValue = "";
                    for (int col = 0; col < cursor.getColumnCount(); col++)
                    {
                        if ("".equals(rowValue))
                        {
                            rowValue = cursor.getString(col);
                        }
                        else
                        {
                            rowValue = rowValue + '\t' + cursor.getString(col);
                        }
                    }
                    aChapter.add(rowValue);
                    cursor.moveToNext();
                }
            }
            cursor.close();
        }
        catch (Exception e)
        {
            Log.v("error", e.toString());
        }
    }


    /**
     * Runs a SELECT with the same raw condition first and deletes only when it returns at least
     * one row. aWhere is SQL text used in both statements, with no bound arguments.
     */
    public final void deleteRows(String aTable, String aWhere)
    {
        String sql = "SELECT * FROM " + aTable + " WHERE " + aWhere;

        Cursor cursor = database.rawQuery(sql, null);
        try
        {
            if (cursor.moveToFirst())
            {
                database.delete(aTable, aWhere, null);
            }
            cursor.close();
        }
        catch (Exception e)
        {
            Log.v("error", e.toString());
        }
    }

    /**
     * Stamps the memo with the local time as year-month-day hour:minute:second, with two-digit
     * fields, so listMemos can sort by Time as text. Time.month is 0-based, hence the + 1: month 0
     * becomes "01".
     */
    public final void insertMemo(String table, String aString)
    {
        Time now = new Time();
        now.setToNow();
        String year = Integer.toString(now.year);
        String month = padTwoDigits(now.month + 1);
        String monthDay = padTwoDigits(now.monthDay);
        String hour = padTwoDigits(now.hour);
        String minute = padTwoDigits(now.minute);
        String second = padTwoDigits(now.second);
        String time = year + "-" + month + "-" + monthDay + " " + hour + ":" + minute + ":" + second;

        final String MEMO_STRING = "String";
        final String MEMO_TIME = "Time";

        ContentValues row = new ContentValues();
        row.put(MEMO_STRING, aString);
        row.put(MEMO_TIME, time);
        // The table is chosen by the caller and must have String and Time columns.
        database.insert(table, null, row);
    }

    /**
     * Replaces aMemos with column 0 of each matching row. A blank keyword lists every row, newest
     * Time first. Otherwise "%keyword%" is bound as a LIKE pattern on String and results sort by
     * String, so " lord " becomes "%lord%". Errors are logged and leave aMemos empty or partly
     * filled.
     */
    public final void listMemos(String aTable, ArrayList<String> aMemos, String aKeyword)
    {
        aKeyword = aKeyword.trim();
        String sql = "SELECT * FROM " + aTable;
        String[] whereArgs = null;
        if (aKeyword.length() == 0)
        {
            sql += " ORDER BY Time DESC";
        }
        else
        {
            String whereString = " String like ?";
            sql += " WHERE" + whereString + " ORDER BY String";
            whereArgs = new String[]{"%" + aKeyword + "%"};
        }
        aMemos.clear();
        Cursor cursor;
        try
        {
            cursor = database.rawQuery(sql, whereArgs);
            if (cursor.moveToFirst())
            {
                for (int row = 0; row < cursor.getCount(); row++)
                {
                    String rowValue = cursor.getString(0);
                    aMemos.add(rowValue);
                    cursor.moveToNext();
                }
            }
            cursor.close();
        }
        catch (Exception e)
        {
            Log.v("error", e.toString());
        }
    }

    /**
     * Matches String exactly and uses the first matching row. Returns null when there is none or
     * reading fails.
     */
    public final String getMemo(String aMemo)
    {
        String result = null;
        String sql = "SELECT rowid, * FROM MemoListTable WHERE String = ?";
        Cursor cursor = database.rawQuery(sql, new String[]{aMemo});
        try
        {
            if (cursor.moveToFirst())
            {
                // column 0 is rowid, so column 2 is the table's second column
                result = cursor.getString(2);
            }
            cursor.close();
        }
        catch (Exception e)
        {
            Log.v("error", e.toString());
        }
        return result;
    }

    /**
     * Both values are read before either update, so the second read still sees the original. Each
     * memo then gets the other's value in its Time column. If one memo is missing, getMemo gives
     * null and the other memo's Time becomes null.
     */
    public final void swapMemos(String memo1, String memo2)
    {
        String time1 = getMemo(memo1);
        String time2 = getMemo(memo2);
        updateMemoTime(memo1, time2);
        updateMemoTime(memo2, time1);
    }

    /**
     * Updates every MemoListTable row with this String, through the helper's own writable handle,
     * which is closed afterwards.
     */
    public final void updateMemoTime(String aMemo, String aNew)
    {
        final SQLiteDatabase databaseWritable = this.getWritableDatabase();
        String where = "String = ?";
        String[] whereParas = {aMemo};
        ContentValues row = new ContentValues();
        row.put("Time", aNew);
        databaseWritable.update("MemoListTable", row, where, whereParas);
        databaseWritable.close();
    }

    /**
     * Returns ParaValue of the first row named aParaName, or -1 when there is no such row, so a
     * missing name looks the same as a stored -1.
     */
    public final int getParaValue(String aParaName)
    {
        int result = -1;
        final String SELECT_PARA = "SELECT * FROM ParaTable";
        String parasql = SELECT_PARA + " WHERE ParaName = ?";
        Cursor parasCursor = database.rawQuery(parasql, new String[]{aParaName});

        if (!parasCursor.moveToFirst())
        {
            parasCursor.close();
        }
        else
        {
            result = parasCursor.getInt(parasCursor.getColumnIndex("ParaValue"));
            parasCursor.close();
        }
        return result;
    }

    /**
     * Returns column aKey of the first row that matches the raw SQL condition aWhere. Returns ""
     * when no row matches or reading fails.
     */
    public final String queryValue(String aTable, String aWhere, String aKey)
    {
        String result = "";
        String sql = "SELECT * FROM " + aTable;
        Cursor cursor;
        sql += " WHERE " + aWhere;
        cursor = database.rawQuery(sql, null);
        try
        {
            if (!cursor.moveToFirst())
            {
                cursor.close();
            }
            else
            {
                result = cursor.getString(cursor.getColumnIndex(aKey));
                cursor.close();
            }
        }
        catch (Exception e)
        {
            Log.v("error", e.toString());
        }
        return result;
    }

    /**
     * Renders verses aSectionStart to aSectionEnd of one chapter from column aContent as HTML,
     * each preceded by its section number as a red superscript. A verse is blue when its section
     * is in aHighlightedSectionList or its Highlight column is 1, and black otherwise. Keyword
     * words are marked only in sections from the list. Returns "" when no row falls in the range.
     */
    public final String buildHighlightedText(String aBookName, int aChapterIndex, int aSectionStart, int aSectionEnd,
                                             String aContent, String aKeyword, ArrayList<Integer> aHighlightedSectionList)
    {
        String sql = "SELECT * FROM ContentTable";
        sql = sql + " WHERE ";
        sql = sql + "BookName = ?";
        sql = sql + " AND ChapterIndex = " + aChapterIndex;
        sql = sql + " AND SectionIndex >= " + aSectionStart;
        sql = sql + " AND SectionIndex <= " + aSectionEnd;

        Cursor cursor = database.rawQuery(sql, new String[]{aBookName});
        if (!cursor.moveToFirst())
        {
            cursor.close();
            return "";
        }
        int contentColIdx = cursor.getColumnIndex(aContent);
        int sectionColIdx = cursor.getColumnIndex("SectionIndex");
        int highlightColIdx = cursor.getColumnIndex("Highlight");
        String result = "";

        for (int row = 0; row < cursor.getCount(); row++)
        {
            String section = "<sup><font color=red><small>" + cursor.getString(sectionColIdx) + "</small></font></sup>";
            String content = cursor.getString(contentColIdx);
            // SectionIndex and Highlight are read as strings and parsed, so a non-numeric value
            // throws NumberFormatException. A null Highlight counts as not flagged.
            boolean highlightBySection = aHighlightedSectionList.contains(Integer.parseInt(cursor.getString(sectionColIdx)));
            String highlightByDB = cursor.getString(highlightColIdx);
            boolean highlightByFlag = ((highlightByDB != null) && (Integer.parseInt(highlightByDB) == 1));

            if (!highlightBySection && !highlightByFlag)
            {
                content = "<font color=black>" + content + "</font>";
            }
            else
            {
                if (highlightBySection)
                {
                    boolean isContentChinese = containsChinese(content);
                    // Drops 【 and 】 and splits on single spaces; the empty pieces left by repeated
                    // spaces are skipped below.
                    String noZhuanHao = aKeyword.replace("【", "").replace("】", "");
                    String[] words = noZhuanHao.split(" ");
                    if (words.length > 0)
                    {
                        for (String word : words)
                        {
                            word = word.trim();
                            if (word.equals(""))
                            {
                                continue;
                            }
                            boolean isWordChinese = containsChinese(word);
                            // highlight keywords (Chinese word)
                            if (isContentChinese && isWordChinese && content.contains(word))
                            {
                                // String.replace marks every occurrence of the word in the verse.
                                content = content.replace(word, highlight(word));
                            }
                            // highlight keywords (English word)
                            if (!isContentChinese && !isWordChinese)
                            {
                                String content_lower = content.toLowerCase();
                                String word_lower = word.toLowerCase();
                                int index = content_lower.indexOf(word_lower);
                                int len = word_lower.length();
                                if (index >= 0)
                                {
                                    // Only the first case-insensitive match is located, but
                                    // replace then marks every occurrence with that exact casing,
                                    // and the shown text takes the keyword's casing. Keyword
                                    // "lord" on "The LORD said" finds "LORD" at index 4 and
                                    // displays it as "lord".
                                    content = content.replace(content.substring(index, index + len), highlight(word));
                                }
                            }
                        }
                    }
                }
                // Uses the same base color that highlight reopens, so the inserted tags nest.
                content = "<font" + " color=#0000aa" + ">" + content + "</font>";
            }
            // The first verse starts with a space. Later verses are appended directly for Chinese
            // and after a space for ContentEnglish.
            if ("".equals(result))
            {
                result = " " + section + content;
            }
            else
            {
                if (!aContent.equals("ContentEnglish"))
                {
                    result = result + section + content;
                }
                else
                {
                    result = result + " " + section + content;
                }
            }
            cursor.moveToNext();
        }
        cursor.close();
        return result;
    }

    /**
     * Adds each section in the range whose aContent text contains all keywords of one language,
     * skipping sections already listed. Chinese keywords are tested case-sensitively only on
     * Chinese text, English ones case-insensitively only on other text. Keyword "love 愛" on an
     * English verse containing "Love" gives 1 of 1 English matches, so the section is added; a
     * Chinese verse needs 愛.
     */
    public final void collectMatchingSections(String aBookName, int aChapterIndex, int aSectionStart, int aSectionEnd,
                                              String aContent, String aKeyword, ArrayList<Integer> aHighlightedSectionList)
    {
        String sql = "SELECT * FROM ContentTable";
        sql = sql + " WHERE ";
        sql = sql + "BookName = ?";
        sql = sql + " AND ChapterIndex = " + aChapterIndex;
        sql = sql + " AND SectionIndex >= " + aSectionStart;
        sql = sql + " AND SectionIndex <= " + aSectionEnd;

        Cursor cursor = database.rawQuery(sql, new String[]{aBookName});
        if (!cursor.moveToFirst())
        {
            cursor.close();
            return;
        }
        int contentColIdx = cursor.getColumnIndex(aContent);
        int sectionColIdx = cursor.getColumnIndex("SectionIndex");

        for (int row = 0; row < cursor.getCount(); row++)
        {
            int section = Integer.parseInt(cursor.getString(sectionColIdx));
            String content = cursor.getString(contentColIdx);
            boolean hasKeyword = false;

            boolean isContentChinese = containsChinese(content);
            String keywordRemovedZhuanHao = aKeyword.replace("【", "").replace("】", "");
            String[] words = keywordRemovedZhuanHao.split(" ");
            if (words.length > 0)
            {
                int numWordChinese = 0;
                int numWordEnglish = 0;
                for (String word : words)
                {
                    word = word.trim();
                    if (word.equals(""))
                    {
                        continue;
                    }
                    if (containsChinese(word))
                    {
                        numWordChinese += 1;
                    }
                    else
                    {
                        numWordEnglish += 1;
                    }
                }
                int numWordChineseMatched = 0;
                int numWordEnglishMatched = 0;
                for (String word : words)
                {
                    word = word.trim();
                    if (word.equals(""))
                    {
                        continue;
                    }
                    boolean isWordChinese = containsChinese(word);
                    // count Chinese keywords found in this row
                    if (isContentChinese && isWordChinese && content.contains(word))
                    {
                        numWordChineseMatched += 1;
                    }
                    // count English keywords found in this row
                    if (!isContentChinese && !isWordChinese)
                    {
                        String content_lower = content.toLowerCase();
                        String word_lower = word.toLowerCase();
                        // This is a substring test, so "love" also matches "beloved".
                        if (content_lower.contains(word_lower))
                        {
                            numWordEnglishMatched += 1;
                        }
                    }
                }
                // the row is selected only when all keywords of one language match
                if (((numWordChineseMatched > 0) && (numWordChineseMatched == numWordChinese))
                        || ((numWordEnglishMatched > 0) && (numWordEnglishMatched == numWordEnglish)))
                {
                    // The > 0 checks stop a language with no keywords (0 == 0) from selecting
                    // every row.
                    hasKeyword = true;
                }
            }
            if (hasKeyword)
            {
                if (!aHighlightedSectionList.contains(section))
                {
                    aHighlightedSectionList.add(section);
                }
            }
            cursor.moveToNext();
        }
        cursor.close();
    }

    /**
     * Builds one HTML result: a bold "Book:chapter:start" header, then the Chinese text, then the
     * same header with EnglishName from BibleTable, then the English text. Start 3 and end 5 give
     * ":3-5", and equal values give ":3". A book with no BibleTable row gets an empty English
     * name.
     */
    public final String buildVerseResult(String aBookName, int aChapterIndex, int aSectionStart, int aSectionEnd, String aKeyword)
    {
        String content = "";
        ArrayList<Integer> highlightedSectionsChinese = new ArrayList<>();
        // Both names refer to one list, so a section matched in either language is highlighted in
        // both texts.
        ArrayList<Integer> highlightedSectionsEnglish = highlightedSectionsChinese;
        collectMatchingSections(aBookName, aChapterIndex, aSectionStart, aSectionEnd, "ContentChinese", aKeyword, highlightedSectionsChinese);
        collectMatchingSections(aBookName, aChapterIndex, aSectionStart, aSectionEnd, "ContentEnglish", aKeyword, highlightedSectionsEnglish);

        String chSub = buildHighlightedText(aBookName, aChapterIndex, aSectionStart, aSectionEnd, "ContentChinese", aKeyword, highlightedSectionsChinese);
        content = "<b>" + aBookName + ":" + aChapterIndex + ":" + aSectionStart;
        if (aSectionEnd != aSectionStart)
        {
            content += "-" + aSectionEnd;
        }
        content += "</b> " + chSub;
        String englishName = "";
        Cursor nameCursor = database.rawQuery("SELECT * FROM BibleTable WHERE BookName = ?", new String[]{aBookName});
        try
        {
            if (nameCursor.moveToFirst())
            {
                englishName = nameCursor.getString(nameCursor.getColumnIndex("EnglishName"));
            }
            nameCursor.close();
        }
        catch (Exception e)
        {
            Log.v("error", e.toString());
        }
        String enSub = buildHighlightedText(aBookName, aChapterIndex, aSectionStart, aSectionEnd, "ContentEnglish", aKeyword, highlightedSectionsEnglish);
        content += "<br><br><b>";
        content += englishName;
        content += ":" + aChapterIndex + ":" + aSectionStart;
        if (aSectionEnd != aSectionStart)
        {
            content += "-" + aSectionEnd;
        }
        content = content + "</b> " + enSub + "<br><br>";
        return content;
    }

    /**
     * Reads the table's first column from the first row named aParaName. Returns false only when
     * such a row exists and that value is above 0. No row, or a value of 0 or less, gives true.
     */
    public final boolean isParaEmpty(String aParaName)
    {
        final String getEmpty = "SELECT * FROM ParaTable";
        final String parasql = getEmpty + " WHERE ParaName = ?";
        Cursor parasCursor = database.rawQuery(parasql, new String[]{aParaName});
        boolean result = true;
        if (parasCursor.moveToFirst())
        {
            int value = parasCursor.getInt(0);
            if (value > 0)
            {
                result = false;
            }
        }
        parasCursor.close();
        return result;
    }

    /**
     * Adds a new row even when one with this name exists; getParaValue then reads whichever row
     * comes first.
     */
    public final void insertPara(String aParaName, int aValue)
    {
        ContentValues row = new ContentValues();
        row.put("ParaName", aParaName);
        row.put("ParaValue", aValue);
        database.insert("ParaTable", null, row);
    }

    /**
     * The int is written into the SQL text while the name is bound. When no row matches, nothing
     * changes and no row is added.
     */
    public final void updateParaValue(String aParaName, int aValue)
    {
        String sql = "UPDATE ParaTable SET ParaValue = " + aValue;
        sql += " WHERE ParaName = ?";
        database.execSQL(sql, new Object[]{aParaName});
    }

}
