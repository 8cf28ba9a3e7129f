/*
 * Runs a bilingual Bible reader from one activity. onCreate opens the SQLite database, restores
 * the reading position and settings from ParaTable, and each options-menu choice swaps the
 * fragment pages of a single ViewPager through setPages. A page-change listener then dispatches on
 * currentMenuId and the page position to fill that page's grids and RecyclerViews, while
 * onPageScrolled fills the first page of a set, which gets no selection callback. All state is
 * kept in public fields: book, chapter and verse-range indexes, search hits and memo selection.
 * These methods, the inner adapters and spans read and change them, and the listener objects get
 * them through the activity reference. onCreateOptionsMenu must have set languageMenuItem before
 * any menu item is handled.
 */
package solvaza.idv.cys;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.format.Time;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.splashscreen.SplashScreen;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import app.bible.BibleDatabase;
import app.bible.BiblePagerAdapter;
import app.bible.BookClickListener;
import app.bible.BookFragment;
import app.bible.BookScrollRunnable;
import app.bible.ChapterFragment;
import app.bible.ChapterScrollRunnable;
import app.bible.ClearDialogListener;
import app.bible.ContentFragment;
import app.bible.DeleteDialogListener;
import app.bible.FindBookFragment;
import app.bible.FindChapterFragment;
import app.bible.FindContentFragment;
import app.bible.FindFragment;
import app.bible.FontSizeSeekListener;
import app.bible.FulltextBarClickListener;
import app.bible.FulltextFragment;
import app.bible.FulltextScrollListener;
import app.bible.ItemClickListener;
import app.bible.KeywordFragment;
import app.bible.LanguageSeekListener;
import app.bible.MemoFulltextFragment;
import app.bible.MemoFulltextScrollRunnable;
import app.bible.MemoReadFragment;
import app.bible.MemoRecyclerFragment;
import app.bible.NavigationClickListener;
import app.bible.NoOpDialogListener;
import app.bible.RecordClickListener;
import app.bible.SectionClickListener;
import app.bible.SectionRangeFragment;
import app.bible.SectionScrollRunnable;
import app.bible.SettingsFragment;
import app.bible.TextPlainFragment;
import app.bible.TodayVersesFragment;
import app.bible.TwoColumnViewHolder;
import app.bible.TwoTextViewHolder;
import app.bible.WelcomeFragment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MainActivity extends AppCompatActivity {

    /**
     * The one pager for every menu choice; setPages swaps its page set, and the page-change
     * listener added in onCreate stays attached across all swaps.
     */
    public ViewPager pager;
    public TabLayout tabLayout;
    /**
     * Last page position recorded by the listeners; the language switch checks it against the
     * pages that allow switching and jumps away from and back to it to redraw.
     */
    public int currentPage;
    /**
     * Number of pages in the current set as returned by setPages; the language switch takes page
     * positions modulo it.
     */
    public int pageCount;
    /**
     * Chinese book name of the book being read; it is the BookName key in the BibleTable and
     * ContentTable conditions built for the reading pages.
     */
    public String currentBook;
    /**
     * Looked up again in onCreateOptionsMenu and onPrepareOptionsMenu; onOptionsItemSelected calls
     * it without a null check, so the menu must exist before any item is handled.
     */
    public MenuItem languageMenuItem;
    public Menu menu;
    /**
     * Set by applyFontSize from the size index and the language; not otherwise read here.
     */
    public String fontSizeLabel;
    public SeekBar fontSizeSeekBar;
    public TextView fontSizeHint;
    public SeekBar languageSeekBar;

    /**
     * Pixel offsets computed by showBooks, showChapters and showSections just before each posts
     * its scroll runnable with this activity.
     */
    public int bookScrollOffset = 0, chapterScrollOffset = 0, sectionScrollOffset = 0;

    public ArrayList<Fragment> pages = new ArrayList<Fragment>();
    public ArrayList<String> pageTitles = new ArrayList<String>();
    /**
     * Created once in the field initializer and reused; setPages clears and refills its fragment
     * and title lists for each menu choice.
     */
    public BiblePagerAdapter pagerAdapter = new BiblePagerAdapter( getSupportFragmentManager() );

    /**
     * Chapters in currentBook, read from TotalChapters; the next and previous chapter buttons take
     * a remainder by it, so it must be positive before they are pressed.
     */
    public int chapterCount = 0;
    /**
     * Marks that onPageScrolled has drawn the book grid once for the current reading-menu page
     * set; choosing the reading menu sets it back to false.
     */
    public boolean fulltextLoaded = false;
    /**
     * Every BibleTable row with its columns joined by tabs in column order; showBooks reads fields
     * 1 and 3 and BookAdapter reads fields 0, 1 and 4.
     */
    public ArrayList<String> bibleRows = new ArrayList<String>();
    /**
     * Zero-based book position, persisted in ParaTable; the BookIndex column of BibleTable is one
     * higher, and -1 means no book.
     */
    public int bookIndex = -1;
    /**
     * Zero-based chapter position; chapter numbers stored in the database are chapterIndex + 1.
     */
    public int chapterIndex = -1;
    /**
     * Rows of the open chapter from loadChapter; the verse count is taken as size() - 1 and row 0
     * is drawn as the title row, so verse n sits at position n.
     */
    public ArrayList<String> sectionNames = new ArrayList<String>();
    /**
     * Copied from currentSection whenever the scripture list or its side bar is shown, and saved
     * as contentIndex by resetSections.
     */
    public int currentContent = -1;
    /**
     * Menu item id that chooses which listener branch runs; it is 0 until the first menu choice
     * and is briefly action_language while a language switch jumps between pages.
     */
    public int currentMenuId = 0;
    public boolean settingsLoaded = false;
    /**
     * Index 0 to 4 into the size labels of applyFontSize; the default 2 gives fontSize 2 × 2 + 16
     * = 20.
     */
    public int fontSizeIndex = 2;
    public int fontSize = 20;
    /**
     * highlightColor marks search words and bracketed notes, rangeColor the chosen verse range,
     * selectedColor the current row in the side bars.
     */
    public int highlightColor = 0xFFCCFFFF;
    public int rangeColor = 0xFF0000AA;
    public int selectedColor = 0xFFFF8888;
    /**
     * 0 shows Chinese and English, 1 only Chinese, 2 only English; the language switch cycles it
     * and saves it in ParaTable.
     */
    public int languageIndex = 0;

    /**
     * True while the find page at position 0 is in view, so onPageScrolled acts only on entering
     * and on leaving that page.
     */
    public boolean findFocused = false;
    public String searchText = "";
    /**
     * True while the find input is the source of the search text. Page 1 copies the input into
     * searchText and sets it false, page 0 writes searchText back into the input and sets it true,
     * and the chapter page works only while it is false.
     */
    public boolean findInputSynced = true;
    /**
     * One entry per book with hits: the book, a tab, then chapter:verse,verse;chapter:verse for
     * each hit chapter of that book.
     */
    public ArrayList<String> searchRows = new ArrayList<String>();
    /**
     * Books of searchRows in result order; searchChapterNames holds the hit chapters of
     * currentSearchBook and searchSectionNumbers the hit verses, as strings, of the chapter at
     * chapterHitIndex.
     */
    public ArrayList<String> searchBookNames = new ArrayList<String>();
    public ArrayList<String> searchChapterNames = new ArrayList<String>();
    public ArrayList<String> searchSectionNumbers = new ArrayList<String>();
    /**
     * One book-tab-chapter entry per chapter with hits, in result order; hitIndex points into it
     * and the next and previous hit-chapter buttons wrap over it.
     */
    public ArrayList<String> searchHitRows = new ArrayList<String>();
    /**
     * Rows of the whole chapter shown on the fulltext page, loaded from the hit at hitIndex.
     */
    public ArrayList<String> fulltextRows = new ArrayList<String>();
    public String currentSearchBook = "";
    /**
     * Book whose chapter page was built last; when it differs from currentSearchBook the chapter
     * page resets the hit selection, and an empty value makes a new search start at its first
     * book.
     */
    public String lastSearchBook = "";
    /**
     * Positions into searchBookNames, searchChapterNames and searchSectionNumbers, plus
     * hitStartSection as a verse number; -1 marks each as unset.
     */
    public int bookHitIndex = -1, chapterHitIndex = -1, sectionHitIndex = -1, hitStartSection = -1;
    /**
     * Verse numbers on the fulltext page: the anchor verse and the inclusive range that
     * showFulltext grows around it; -1 means unset.
     */
    public int selectedFulltext = -1, rangeStart = -1, rangeEnd = -1;
    /**
     * searchMode 0 is plain search, 1 figure and 2 place; it decides how non-Chinese words enter
     * the query and whether the whole-word check runs. hitIndex is the position in searchHitRows.
     */
    public int searchHitCount = 0, hitIndex = 0, searchMode = 0;

    /**
     * Zero-based, inclusive verse range of the reading pages, persisted in ParaTable; -1 means not
     * chosen. totalSections is the verse count of the open chapter.
     */
    public int startSectionIndex = -1, endSectionIndex = -1, totalSections = 0;
    /**
     * Set by the all-verses button and only used to color that button on the verse page.
     */
    public boolean allSectionsSelected = false;
    /**
     * When true, bindVerseRow adds phonics notes to the Chinese verse text of the scripture page
     * the next time rows are bound.
     */
    public boolean phonicsEnabled = false;

    public ArrayList<String> keywordList = new ArrayList<String>();
    /**
     * Memos from MemoListTable; each is a reference book:chapter:verse or book:chapter:first-last,
     * optionally followed by = and a note.
     */
    public ArrayList<String> memoList = new ArrayList<String>();
    /**
     * Memo being built from the reading or search position or picked from the list; it is compared
     * by value with memoList entries to decide which buttons show.
     */
    public String currentMemo = "";
    /**
     * memoIndex is the selected memo position, -1 for none; lastMemoIndex is what
     * refreshMemoButtons returns for a memo not yet saved.
     */
    public int memoIndex = -1, lastMemoIndex = -1;
    /**
     * Past search texts from SearchListTable, shown on the settings keyword page.
     */
    public ArrayList<String> findKeywordHistory = new ArrayList<String>();
    public String currentKeyword = "";
    /**
     * menuMode records which page set the language switch serves (0 reading, 1 search, -1 none)
     * and pendingMenuId the menu id restored after a switch.
     */
    public int keywordIndex = -1, menuMode = -1, pendingMenuId = -1;
    /**
     * Menu id of the reading or search set; the listener branches test it while currentMenuId is
     * action_language during a switch.
     */
    public int lastMenuId = 0;

    /**
     * Last measured grid heights, persisted so the scroll offsets can be computed before the grids
     * are laid out.
     */
    public int bookListHeight = 0, chapterListHeight = 0, sectionListHeight = 0;

    /**
     * Per-verse highlight flags indexed by verse number; onCreate fills 200 zeros, so positions 0
     * to 199 are addressable, and showContent overwrites positions 1 to the verse count.
     */
    public ArrayList<Integer> sectionHighlights = new ArrayList<Integer>();
    /**
     * Adapter position of the current verse on the scripture page; since row 0 is the title row,
     * it equals the verse number.
     */
    public int currentSection = 1;
    /**
     * Background of verses whose Highlight flag is 1, on both the text and the side bar.
     */
    public int highlightBackground = 0xFFFFFFAA;
    /**
     * Row on the fulltext page that the side bar marks and scrolls to.
     */
    public int currentFulltextIndex = 1;
    public int selectedBackground = Color.LTGRAY;
    /**
     * Set by the memo buttons and memo pages; the bottom memo-fulltext button sets it false.
     */
    public boolean memoFocusPending = true;
    public String bibleName = "Bible";
    /**
     * Created in the field initializer; its database field is opened in onCreate and used directly
     * for the raw queries and updates here.
     */
    public BibleDatabase database = new BibleDatabase( this, bibleName );
    /**
     * Read by the splash screen's keep-on-screen condition until the delayed task in onCreate sets
     * it false.
     */
    public boolean keepSplashScreen = true;
    // True once the activity has started and its splash delay is over.
    public boolean ready = false;
    /**
     * Time of the last back press that showed the quit toast; 0 makes the first press always show
     * it.
     */
    public long lastBackPressTime = 0L;

    /**
     * Returns the position in searchHitRows of the entry for bookName and the chapter at
     * chapterPos, by linear scan; when nothing matches it returns searchHitRows.size(). Example:
     * entries A 1, A 3, B 1 with chapter 3 of book A give 1.
     */
    public static int findHitIndex( MainActivity activity, String bookName, int chapterPos ) {
        String chapterNumber = activity.searchChapterNames.get( chapterPos );
        int i;
        for ( i = 0; i < activity.searchHitRows.size(); i++ ) {
            // Each entry splits at the tab into book name and chapter number.
            String[] values = activity.searchHitRows.get( i ).split( "\t" );
            if ( values[ 0 ].equals( bookName ) && values[ 1 ].equals( chapterNumber ) ) {
                break;
            }
        }
        return i;
    }

    /**
     * Sets a menu title for the language index: 0 gives the Chinese and English titles joined by a
     * space, 1 the Chinese title, 2 the English title, and any other value an empty title.
     */
    public static void setMenuTitle( MenuItem item, String chineseTitle, String englishTitle, int language ) {
        String title;
        if ( language == 0 ) {
            title = chineseTitle + " " + englishTitle;
        }
        else if ( language == 1 ) {
            title = chineseTitle;
        }
        else if ( language == 2 ) {
            title = englishTitle;
        }
        else {
            title = "";
        }
        item.setTitle( title );
    }

    /**
     * Fills both text lines of one row. A hidden language line gets text size 0 and no padding
     * instead of being removed; a shown line gets fontSize and its text. singleLine rows also
     * parse the text as HTML and are ellipsized. markHighlights rows go through the phonics step
     * and highlightMarkedText, markKeywords rows through highlightKeywords. pos is used as the
     * verse number for both the phonics query and the highlight flags.
     */
    public static void bindVerseRow( MainActivity activity, int listId, TwoTextViewHolder viewHolder, int pos,
                                     boolean markHighlights, String chineseText, String englishText, int language,
                                     boolean markKeywords, boolean singleLine ) {
        if ( singleLine ) {
            viewHolder.firstText.setSingleLine();
            viewHolder.firstText.setEllipsize( TextUtils.TruncateAt.END );
            viewHolder.secondText.setSingleLine();
            viewHolder.secondText.setEllipsize( TextUtils.TruncateAt.END );
        }

        /* first (Chinese) line */
        if ( language != 0 && language != 1 ) {
            // The Chinese line is shown only for languages 0 and 1.
            viewHolder.firstText.setTextSize( 0.0F );
            viewHolder.firstText.setPadding( 0, 0, 0, 0 );
        }
        else {
            viewHolder.firstText.setTextSize( activity.fontSize );
            viewHolder.firstText.setText( singleLine ? Html.fromHtml( chineseText ) : chineseText );
            if ( markHighlights ) {
                /* append the phonics of difficult characters */
                if ( activity.phonicsEnabled ) {
                    // Reads the difficult characters stored for this verse in DifficultCharTable
                    // as one comma-separated string.
                    String condition = "BookName = '" + activity.currentBook + "' AND ChapterIndex = '"
                            + Integer.toString( activity.chapterIndex + 1 ) + "' AND SectionIndex = '" + pos + "'";
                    String chars = activity.database.queryValue( "DifficultCharTable", condition, "ChineseChars" );
                    TextView textView = viewHolder.firstText;
                    String[] charList = chars.split( "," );
                    // Each character is handled on the text left by the previous one, because the
                    // view text is replaced at the end of each pass.
                    for ( int k = 0; k < charList.length; k++ ) {
                        String ch = charList[ k ].trim();
                        if ( ch.length() > 0 ) {
                            String text = textView.getText().toString();
                            SpannableStringBuilder builder = new SpannableStringBuilder( text );
                            String phonics = activity.database.queryValue( "PhonicsTable",
                                    "ChineseChar = '" + ch + "'", "Phonics" );
                            Matcher matcher = Pattern.compile( ch, Pattern.CASE_INSENSITIVE ).matcher( text );
                            // The matcher runs on the unchanged text while builder grows, so each
                            // inserted note shifts later matches right by its length. Example:
                            // text ABAB, character A, a note of length 3: the first A stays at 0–1
                            // and the builder becomes A, note, BAB; the second match found at 2–3
                            // is applied at 5–6.
                            int shift = 0;
                            while ( matcher.find() ) {
                                int start = matcher.start() + shift;
                                int end = matcher.end() + shift;
                                String matched = builder.subSequence( start, end ).toString();
                                // The note wraps the phonics in the same brackets that
                                // highlightMarkedText colors, along with the character just before
                                // the opening bracket.
                                String note = "\u3010" + phonics + "\u3011";
                                builder.replace( start, end, matched + note );
                                shift += note.length();
                            }
                            textView.setText( builder );
                        }
                    }
                }
                // Runs after the phonics notes are in the text, so the bracket spans land on the
                // new positions.
                activity.highlightMarkedText( viewHolder, viewHolder.firstText, pos, activity.highlightColor );
            }
            else if ( markKeywords ) {
                activity.highlightKeywords( listId, viewHolder, viewHolder.firstText, pos, activity.searchText,
                        activity.highlightColor );
            }
        }

        /* second (English) line */
        if ( language != 0 && language != 2 ) {
            // The English line is shown only for languages 0 and 2.
            viewHolder.secondText.setTextSize( 0.0F );
            viewHolder.secondText.setPadding( 0, 0, 0, 0 );
        }
        else {
            viewHolder.secondText.setTextSize( activity.fontSize );
            viewHolder.secondText.setText( singleLine ? Html.fromHtml( englishText ) : englishText );
            if ( markHighlights ) {
                activity.highlightMarkedText( viewHolder, viewHolder.secondText, pos, activity.highlightColor );
            }
            else if ( markKeywords ) {
                activity.highlightKeywords( listId, viewHolder, viewHolder.secondText, pos, activity.searchText,
                        activity.highlightColor );
            }
        }
    }

    /**
     * Shows the hit chapter in rows on the fulltext page, scrolled to selectedIndex, and grows the
     * verse range around the anchor selectedFulltext using the verse in hitStartSection. Example:
     * anchor 5 with no range and start 5 give range 5–5; a later start 9 gives 5–9; then start 3
     * gives 3–9. The title names the book, chapter and range with the search text below, and the
     * side bar is rebuilt last.
     */
    public static void showFulltext( MainActivity activity, ArrayList<String> rows, int selectedIndex ) {

        FulltextAdapter fullTextAdapter = activity.new FulltextAdapter( rows );
        RecyclerView fulltextRecView =
                activity.findViewById( R.id.fulltextRecView );

        fulltextRecView.setAdapter( fullTextAdapter );
        fulltextRecView.setLayoutManager( new LinearLayoutManager( activity ) );
        FulltextScrollListener scrollListener = new FulltextScrollListener( activity, rows );
        // Old listeners are removed first so repeated calls do not stack them on the same view.
        fulltextRecView.clearOnScrollListeners();
        fulltextRecView.addOnScrollListener( scrollListener );

        int start = activity.hitStartSection;
        int selected = activity.selectedFulltext;
        // A start at or before the anchor moves the first verse of the range; one at or after it
        // moves the last verse.
        if ( start <= selected ) {
            activity.rangeStart = start;
        }
        // With no range yet, the range starts at the start verse.
        if ( activity.rangeStart == -1 ) {
            activity.rangeStart = start;
        }
        if ( start >= selected ) {
            activity.rangeEnd = start;
        }
        // With no anchor yet, the first range verse becomes the anchor.
        if ( selected == -1 ) {
            activity.selectedFulltext = activity.rangeStart;
        }

        activity.currentFulltextIndex = selectedIndex;
        fulltextRecView.scrollToPosition( selectedIndex );

        TextView title = activity.findViewById( R.id.currentFulltextTitle );
        // In English-only mode the title uses the English book name from BibleTable; otherwise the
        // stored Chinese name.
        String bookName = activity.languageIndex == 2
                ? activity.database.queryValue( "BibleTable",
                        "BookName = '" + activity.currentSearchBook + "'", "EnglishName" )
                : activity.currentSearchBook;
        String booktitle = bookName + ": " + activity.searchChapterNames.get( activity.chapterHitIndex );
        // A single-verse range shows one number, otherwise first-last.
        if ( activity.rangeStart == activity.rangeEnd ) {
            booktitle += ": " + activity.rangeStart;
        }
        else {
            booktitle += ": " + activity.rangeStart + "-" + activity.rangeEnd;
        }
        title.setText( booktitle + "\n" + activity.searchText );

        activity.showFulltextHighlightBar( rows );
    }

    /**
     * Fills the book page: a list adapter over the BibleTable rows plus a five-column grid of
     * tappable labels, with the current book bold on grey. It then saves the grid height once laid
     * out and posts a scroll towards the current book's row.
     */
    public static void showBooks( MainActivity activity, ArrayList<String> rows ) {
        BookAdapter bookAdapter = activity.new BookAdapter( rows );
        RecyclerView bookRecView = activity.findViewById( R.id.bookRecView );

        bookRecView.setAdapter( bookAdapter );
        bookRecView.setLayoutManager( new LinearLayoutManager( activity ) );
        // Positions above 0 are scrolled to; 0 and -1 both show the top of the list.
        if ( activity.bookIndex > 0 ) {
            bookRecView.scrollToPosition( activity.bookIndex );
        }
        else {
            bookRecView.scrollToPosition( 0 );
        }

        TextView textView = activity.findViewById( R.id.currentBook );
        if ( textView != null ) {
            textView.setText( activity.getBookLabel( activity.currentBook ) );
        }

        ScrollView scrollView = activity.findViewById( R.id.book_ScrollView );

        String[] values;

        int total = rows.size();

        GridLayout buttonGroup = activity.findViewById( R.id.bookButtons_GridLayout );

        buttonGroup.removeAllViews();
        final int maxColumn = 5;

        // Rows are total divided by 5 and rounded up, with at least one row; an empty list still
        // gets one row, so the division by gridRows below never divides by zero.
        int gridRows = total / maxColumn;
        if ( total % maxColumn > 0 ) gridRows++;
        if ( total == 0 ) gridRows = 1;
        buttonGroup.setColumnCount( maxColumn );
        buttonGroup.setRowCount( gridRows );

        for ( int i = 0; i < total; i++ ) {
            TextView verseBook = new TextView( activity );
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.columnSpec = GridLayout.spec( i % maxColumn, 1f );
            params.rowSpec = GridLayout.spec( i / maxColumn, 1f );
            params.setMargins( 0, 0, 0, 0 );

            /* Old Testament books in blue, New Testament books in purple */
            verseBook.setTextColor( Color.parseColor( ( i < 39 ) ? "#000088" : "#880088" ) );
            verseBook.setBackgroundColor( Color.parseColor( "#ffffff" ) );
            verseBook.setGravity( Gravity.CENTER );
            verseBook.setTextSize( TypedValue.COMPLEX_UNIT_SP, 17 );
            verseBook.setPadding( 0, 20, 0, 20 );

            // Field 1 becomes a small grey superscript in front of field 3 on each grid label.
            values = rows.get( i ).split( "\t" );
            String buttonText =
                    "<sup><font color=gray><small>" + values[ 1 ] + "</small></font></sup>" + values[ 3 ];
            if ( i == activity.bookIndex ) {
                buttonText = "<font color=black><b>" + buttonText + "</b></font>";
                verseBook.setBackgroundColor( Color.parseColor( "#cccccc" ) );
            }
            verseBook.setText( Html.fromHtml( buttonText ) );
            // Taps go to ItemClickListener with the position, the split row and 0 as its last
            // argument.
            verseBook.setOnClickListener( new ItemClickListener( activity, i, values, 0 ) );
            buttonGroup.addView( verseBook, params );
        }

        // Height is 0 before the first layout; the value saved in ParaTable then stays in use for
        // the offset.
        if ( buttonGroup.getHeight() > 0 ) {
            activity.bookListHeight = buttonGroup.getHeight();
            activity.database.updateParaValue( "saveHeightBook", activity.bookListHeight );
        }

        // dy is the scroll distance per grid row. The offset is the selected row plus one, times
        // dy, then moved back one row in the upper half of the scroll range and forward one row
        // otherwise. Example: grid 2600 px, viewport 600 px and 14 rows give dy 142. bookIndex 40
        // is row 8, so 9 × 142 = 1278. That is not below the half range of 1000, so the offset
        // becomes 1420. When the grid is shorter than the viewport, dy is zero or negative.
        int dy = ( activity.bookListHeight - scrollView.getHeight() ) / gridRows;
        activity.bookScrollOffset = activity.bookIndex / maxColumn;
        activity.bookScrollOffset++;
        activity.bookScrollOffset *= dy;
        activity.bookScrollOffset = activity.bookScrollOffset < ( ( activity.bookListHeight - scrollView.getHeight( ) ) / 2 ) ?
                activity.bookScrollOffset - dy : activity.bookScrollOffset + dy;
        // Posting defers the scroll until the scroll view is laid out; the runnable gets this
        // activity, whose bookScrollOffset was just set.
        scrollView.post( new BookScrollRunnable( activity, scrollView ) );
    }

    /**
     * Shows or hides the language item, doing nothing before the menu has been created.
     */
    public static void setLanguageMenuVisible( MainActivity activity, boolean visible ) {
        MenuItem item = activity.languageMenuItem;
        if ( item != null ) {
            item.setVisible( visible );
        }
    }

    /**
     * Shows the whole chapter of currentMemo on the memo fulltext page. The memo must be in
     * memoList and have the form book:chapter:verses with an optional =note; the verse numbers are
     * parsed only as a check, so a non-number throws NumberFormatException. Example: X:3:5-7=note
     * shows the note as a heading and then verses 1 to the end of chapter 3.
     */
    public static void showMemoFulltext( MainActivity activity ) {

        ArrayList<String> bookRows = new ArrayList<String>();
        String bookName, sectionStart;
        String reference = activity.currentMemo.trim();

        String memoTitle;
        // Text after = is the note, shown above the verses.
        if ( reference.indexOf( "=" ) == -1 ) {
            memoTitle = "";
        }
        else {
            String[] values = reference.split( "=" );
            reference = values[ 0 ];
            memoTitle = values[ 1 ];
        }
        String[] values = reference.split( ":" );
        String memoString;
        if ( values.length == 3 && activity.memoList.contains( activity.currentMemo ) ) {
            bookName = values[ 0 ];
            int chapterNumber = Integer.parseInt( values[ 1 ] ); // index starting at 1
            sectionStart = values[ 2 ];
            /* the verse numbers are only validated, the whole chapter is shown */
            if ( sectionStart.indexOf( "-" ) != -1 ) {
                values = sectionStart.split( "-" );
                Integer.parseInt( values[ 0 ] );
                sectionStart = values[ 1 ];
            } else {
                Integer.parseInt( sectionStart );
            }
            Integer.parseInt( sectionStart );
            activity.database.loadChapter( bookName, chapterNumber, bookRows );
            // Last verse number, following the rule used with loadChapter elsewhere that the row
            // count is one more than the verse count.
            int idxEnd = bookRows.size() - 1;
            memoString = "";
            if ( memoTitle != "" ) {
                memoString += "<font color=#6200ee>" + memoTitle + "</font>";
                memoString += "<br><br>";
            }
            memoString += activity.database.buildVerseResult( bookName, chapterNumber, 1, idxEnd, memoTitle );
        }
        else {
            memoString = "<font color=red>" +
                    "請從【備忘清單】選取<br><br>Please select one from the Memo List" +
                    "</font>";
        }

        if ( memoString == null ) {
            memoString = "NA";
        }

        TextView textView = activity.findViewById( R.id.textViewMemoFulltext );
        textView.setText( Html.fromHtml( memoString ) );
        ScrollView scrollView = activity.findViewById( R.id.scrollViewMemoFulltext );
        // The scroll is posted so it runs after the new text is laid out.
        scrollView.post( new MemoFulltextScrollRunnable( activity, textView, scrollView ) );
    }

    /**
     * Hides the soft keyboard through the window token of the given view, so that view must be
     * attached to a window.
     */
    public static void hideKeyboard( MainActivity activity, RecyclerView view ) {
        InputMethodManager imm =
                (InputMethodManager)activity.getSystemService( Context.INPUT_METHOD_SERVICE );
        imm.hideSoftInputFromWindow( view.getWindowToken( ), 0 );
    }

    /**
     * Fills the chapter page for curBook with total chapters: a list of comma-joined rows and a
     * five-column grid of chapter numbers with the current chapter bold on grey. It then saves the
     * grid height and posts a scroll to the current chapter's row, as showBooks does for books.
     */
    public final void showChapters( String curBook, int total ) {

        ArrayList<String> bookRows = new ArrayList<String>();
        String content;

        String bookEnglishName =
                database.queryValue( "BibleTable",
                        "BookName = '" + curBook + "'",
                        "EnglishName" );

        for ( int i = 1; i <= total; i++ ) {
            // ChapterAdapter takes the chapter number from the third comma-separated field of each
            // row.
            content = curBook + "," + bookEnglishName + "," + Integer.toString( i );
            bookRows.add( content );
        }

        ChapterAdapter adapter = new ChapterAdapter( bookRows );
        RecyclerView chapterRecView = findViewById( R.id.chapterRecView );
        chapterRecView.setAdapter( adapter );
        chapterRecView.setLayoutManager( new LinearLayoutManager( this ) );

        if ( chapterIndex > 0 ) {
            chapterRecView.scrollToPosition( chapterIndex );
        }
        else {
            chapterRecView.scrollToPosition( 0 );
        }

        TextView title = findViewById( R.id.currentBookChapter );
        if ( title != null ) {
            title.setText( getChapterLabel( currentBook ) );
        }

        ScrollView scrollView = findViewById( R.id.chapter_ScrollView );

        GridLayout buttonGroup = findViewById( R.id.chapterButtons_GridLayout );

        buttonGroup.removeAllViews();
        final int maxColumn = 5;

        // Grid rows are total ÷ 5 rounded up and at least 1, so the dy division below never
        // divides by zero. Example: 50 chapters give 10 rows, 52 give 11.
        int rows = total / maxColumn;
        if ( total % maxColumn > 0 ) rows++;
        if ( total == 0 ) rows = 1; // when book has no chapters
        buttonGroup.setColumnCount( maxColumn );
        buttonGroup.setRowCount( rows );

        for ( int i = 0; i < total; i++ ) {
            TextView button = new TextView( this );
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.columnSpec = GridLayout.spec( i % maxColumn, 1f );
            params.rowSpec = GridLayout.spec( i / maxColumn, 1f );
            params.setMargins( 0, 0, 0, 0 );

            button.setTextColor( Color.parseColor( "#000088" ) );
            button.setBackgroundColor( Color.parseColor( "#ffffff" ) );
            button.setGravity( Gravity.CENTER );
            button.setTextSize( TypedValue.COMPLEX_UNIT_SP, 20 );
            button.setPadding( 0, 10, 0, 10 );

            String buttonText = Integer.toString( i + 1 );
            if ( i == chapterIndex ) {
                buttonText = "<font color=black><b>" + buttonText + "</b></font>";
                button.setBackgroundColor( Color.parseColor( "#cccccc" ) );
            }
            button.setText( Html.fromHtml( buttonText ) );
            // Taps go to NavigationClickListener with the zero-based chapter and 0 as its second
            // argument.
            button.setOnClickListener( new NavigationClickListener( i, 0, this ) );
            buttonGroup.addView( button, params );
        }

        if ( buttonGroup.getHeight() > 0 ) {
            chapterListHeight = buttonGroup.getHeight();
            database.updateParaValue( "saveHeightChapter", chapterListHeight );
        }

        // Same offset rule as the book grid: one row below the current chapter's row, moved back a
        // row in the upper half of the scroll range and forward a row otherwise.
        int dy = ( chapterListHeight - scrollView.getHeight() ) / rows;
        chapterScrollOffset = chapterIndex / maxColumn;
        chapterScrollOffset++;
        chapterScrollOffset *= dy;
        chapterScrollOffset = chapterScrollOffset < ( ( chapterListHeight - scrollView.getHeight( ) ) / 2 ) ?
                chapterScrollOffset - dy : chapterScrollOffset + dy;
        scrollView.post( new ChapterScrollRunnable( this, scrollView ) );
    }

    /**
     * Shows the open chapter on the scripture page when it has a title row and at least one verse:
     * loads the verse highlight flags, binds VerseAdapter, tracks the first visible row as
     * currentSection, and draws the title and the highlight side bar.
     */
    public final void showContent( ArrayList<String> rows ) {

        if ( rows.isEmpty() == false ) {
            if ( rows.size() > 1 ) {

                /* load the highlight flags of the chapter */
                String sql = "SELECT * FROM ContentTable WHERE BookName = '" + currentBook + "'"
                        + " AND ChapterIndex = " + ( chapterIndex + 1 ) + " ORDER BY SectionIndex";
                // Rows come ordered by SectionIndex, so the k-th row's Highlight flag is stored at
                // position k of sectionHighlights.
                Cursor cursor = database.database.rawQuery( sql, null );
                int columnIndex = cursor.getColumnIndex( "Highlight" );
                try {
                    if ( cursor.moveToFirst() ) {
                        int i = 0;
                        while ( i < cursor.getCount() ) {
                            // Incremented before the store, so flags land on positions 1 to the
                            // row count and position 0, the title row, is left as it was.
                            i++;
                            sectionHighlights.set( i, cursor.getInt( columnIndex ) );
                            cursor.moveToNext();
                        }
                    }
                    cursor.close();
                }
                catch ( Exception e ) {
                    Log.v( "error", e.toString() );
                }

                VerseAdapter verseAdapter = new VerseAdapter( rows );
                RecyclerView contentRecView = findViewById( R.id.contentRecView );
                if ( contentRecView != null ) {
                    contentRecView.setAdapter( verseAdapter );
                    contentRecView.setLayoutManager( new LinearLayoutManager( this ) );
                    // Clearing first keeps exactly one listener per chapter shown.
                    contentRecView.clearOnScrollListeners();
                    contentRecView.addOnScrollListener( new RecyclerView.OnScrollListener() {
                        public int lastFirstVisiblePos = -1;

                        @Override
                        public final void onScrollStateChanged( RecyclerView recyclerView, int newState ) {
                            LinearLayoutManager layoutManager =
                                    ((LinearLayoutManager) recyclerView.getLayoutManager());
                            // After each fling or drag ends, currentSection follows the first
                            // visible row.
                            if ( newState == RecyclerView.SCROLL_STATE_IDLE ) {
                                int firstVisiblePos = layoutManager.findFirstVisibleItemPosition();
                                if ( lastFirstVisiblePos != firstVisiblePos ) {
                                    lastFirstVisiblePos = firstVisiblePos;
                                    currentSection = firstVisiblePos;
                                    showHighlightBar( rows );
                                }
                            }
                        }

                        @Override
                        public final void onScrolled( RecyclerView recyclerView, int dx, int dy ) {
                            // do nothing
                        }
                    } );

                    // Position 0 is the title row, so a current verse of 0 or less just shows the
                    // top.
                    currentContent = currentSection;
                    if ( currentContent > 0 ) {
                        contentRecView.scrollToPosition( currentContent );
                    } else {
                        contentRecView.scrollToPosition( 0 );
                    }

                    TextView title = findViewById( R.id.currentTitle );
                    if ( title != null ) {
                        title.setText( getSectionLabel( currentBook ) );
                    }

                    // The side bar is built after the list because its rows take their height from
                    // the list's height.
                    showHighlightBar( rows );
                }
            }
        }
    }

    /**
     * Shows only the verse range of the selected memo on the memo read page, or a prompt to pick
     * one when memoIndex is out of range or currentMemo is not in the list. Example: X:3:5-7 shows
     * verses 5 to 7 of chapter 3, and X:3:5 shows verse 5 alone.
     */
    public final void showMemoRead() {
        boolean valid = isValidIndex( memoList, memoIndex );
        String memoString = "<font color=red>" +
                "請從【備忘清單】選取<br><br>Please select one from the Memo List" +
                "</font>";
        if ( valid && memoList.contains( currentMemo ) ) {
            // The memo at memoIndex replaces currentMemo only after currentMemo was found in the
            // list.
            currentMemo = memoList.get( memoIndex );
            String reference = currentMemo.trim();
            String memoTitle;
            int sectionStartIndex, sectionEndIndex;

            if ( reference.indexOf( "=" ) == -1 ) {
                memoTitle = "";
            }
            else {
                String[] values = reference.split( "=" );
                reference = values[ 0 ];
                memoTitle = values[ 1 ];
            }

            String[] values = reference.split( ":" );
            if ( values.length == 3 && memoList.contains( currentMemo ) ) {
                String bookName = values[ 0 ];
                int chapterNumber = Integer.parseInt( values[ 1 ] ); // index starting at 1
                String sectionStart = values[ 2 ];
                // A dash splits the first and last verse; without one the same number is both
                // bounds.
                if ( sectionStart.indexOf( "-" ) != -1 ) {
                    values = sectionStart.split( "-" );
                    sectionStartIndex = Integer.parseInt( values[ 0 ] );
                    sectionStart = values[ 1 ];
                } else {
                    sectionStartIndex = Integer.parseInt( sectionStart );
                }
                sectionEndIndex = Integer.parseInt( sectionStart );

                memoString = "";
                if ( memoTitle != "" ) {
                    memoString += "<font color=#6200ee>" + memoTitle + "</font>";
                    memoString += "<br><br>";
                }
                memoString += database.buildVerseResult( bookName, chapterNumber, sectionStartIndex, sectionEndIndex,
                        memoTitle );
            }

            if ( memoString == null ) {
                memoString = "NA";
            }

            TextView textView = findViewById( R.id.textViewMemoRead );
            textView.setText( Html.fromHtml( memoString ) );

            final ScrollView scrollView = findViewById( R.id.scrollViewMemoRead );
            // Each newly shown memo starts at the top of its text.
            scrollView.post( new Runnable() {
                @Override
                public void run() {
                    scrollView.scrollTo( 0, 0 );
                }
            } );
        }
        else {
            ((TextView)findViewById( R.id.textViewMemoRead )).setText( Html.fromHtml( "<font color=red>" +
                    "請從【備忘清單】選取<br><br>Please select one from the Memo List" +
                    "</font>" ) );
        }
    }

    /**
     * Reorders memos for the top, up and down buttons and redraws the memo list with the result
     * selected. Top deletes the memo and inserts it again, selecting position 0. Up and down stop
     * at the list ends, swap the memo with its neighbour in the database, reload the list and
     * select the moved memo. Any other id returns at once.
     */
    public final void handleMemoButton( int id ) {
        int selectedIdx;
        if ( id == R.id.memo_top_button ) {
            if ( isValidIndex( memoList, memoIndex ) ) {
                currentMemo = memoList.get( memoIndex );
            }
            // Deleting by value before inserting keeps a single copy of the memo in MemoListTable.
            database.deleteRows( "MemoListTable", "String = '" + currentMemo + "'" );
            database.insertMemo( "MemoListTable", currentMemo );
            database.listMemos( "MemoListTable", memoList, "" );
            selectedIdx = 0;
        }
        else {
            String previousMemo;
            if ( id == R.id.memo_move_up_button ) {
                previousMemo = currentMemo;
                int index = memoIndex;
                // The first memo cannot move up, so the remainder below never has to wrap.
                if ( index <= 0 ) {
                    return;
                }
                index--;
                memoIndex = ( memoList.size() + index ) % memoList.size();
                if ( isValidIndex( memoList, memoIndex ) ) {
                    currentMemo = memoList.get( memoIndex );
                }
            }
            else {
                if ( id != R.id.memo_move_down_button ) {
                    return;
                }
                previousMemo = currentMemo;
                // The last memo cannot move down.
                if ( memoIndex >= memoList.size() - 1 ) {
                    return;
                }
                memoIndex = ( memoIndex + 1 ) % memoList.size();
                if ( isValidIndex( memoList, memoIndex ) ) {
                    currentMemo = memoList.get( memoIndex );
                }
            }
            ((TextView)findViewById( R.id.textViewMemo )).setText( currentMemo );
            /* exchange the two neighbouring memos */
            database.swapMemos( previousMemo, currentMemo );
            database.listMemos( "MemoListTable", memoList, "" );
            // currentMemo goes back to the moved memo so refreshMemoButtons can return its new
            // position via indexOf. Example: list A, B, C with C selected: up makes B the
            // neighbour, swaps C with B, and selects C wherever the reloaded list places it.
            currentMemo = previousMemo;
            selectedIdx = refreshMemoButtons( R.id.memoRecView, memoIndex );
        }
        memoIndex = selectedIdx;
        lastMemoIndex = selectedIdx;
        showListView( memoList, R.id.memoRecView, selectedIdx );
    }

    /**
     * Replaces the pager's pages while reusing the same adapter. When an adapter is already set,
     * or the manager restored fragments for a recreated activity, every fragment the manager holds
     * is removed in one transaction, committed at once before the lists are refilled. Returns the
     * page count, which callers keep in pageCount for the language switch.
     */
    public final int setPages( BiblePagerAdapter adapter,
                               ArrayList<Fragment> pages,
                               ArrayList<String> pageTitles ) {
        PagerAdapter currentAdapter = pager.getAdapter();
        if ( currentAdapter != null || getSupportFragmentManager().getFragments().size() > 0 ) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            List<Fragment> fragments = fragmentManager.getFragments();
            if ( fragments != null && fragments.size() > 0 ) {
                for ( int i = 0; i < fragments.size(); i++ ) {
                    ft.remove( fragments.get( i ) );
                }
            }
            ft.commitNow();
        }
        adapter.fragments.clear();
        adapter.titles.clear();
        // The adapter is detached while its lists are refilled and attached again below, so the
        // pager rebuilds every page and setupWithViewPager makes one tab per title.
        pager.setAdapter( null );

        for ( int i = 0; i < pages.size(); i++ ) {
            Fragment fragment = pages.get( i );
            String title = pageTitles.get( i );
            adapter.fragments.add( fragment );
            adapter.titles.add( title );
        }

        pager.setAdapter( adapter );
        tabLayout.setupWithViewPager( pager );

        adapter.selectedIndex = adapter.getCount();
        adapter.notifyDataSetChanged();

        return adapter.getCount();
    }

    /**
     * Fills the verse page: reloads the range from ParaTable, colors the all-verses and phonics
     * buttons by their flags, draws a five-column grid of verse numbers with the range bold on
     * grey, posts a scroll to the range start, and lists the highlighted verse numbers of the
     * chapter.
     */
    public final void showSections() {

        /* preparing all sections button */
        TextView title = findViewById( R.id.currentBookChapterSections );
        if ( title != null ) {
            title.setText( getSectionLabel( currentBook ) );
        }
        // The range is read from ParaTable each time, so only saved values are drawn.
        startSectionIndex = database.getParaValue( "startSectionIndex" );
        endSectionIndex = database.getParaValue( "endSectionIndex" );
        currentContent = currentSection;

        Button allSections = findViewById( R.id.allSections );
        if ( allSections != null ) {
            if ( allSectionsSelected ) {
                allSections.setBackgroundColor( Color.YELLOW );
            }
            else {
                allSections.setBackgroundColor( Color.WHITE );
            }
        }

        /* preparing phonics button */
        Button phonics = findViewById( R.id.phonics );
        if ( phonics != null ) {
            if ( phonicsEnabled == true ) {
                phonics.setBackgroundColor( Color.YELLOW );
            }
            else {
                phonics.setBackgroundColor( Color.WHITE );
            }
        }

        int total = totalSections;

        GridLayout buttonGroup = findViewById( R.id.sectionButtonGroup );
        if ( buttonGroup != null ) {
            ScrollView scrollView = findViewById( R.id.sectionScrollView );

            buttonGroup.removeAllViews();
            final int maxColumn = 5;

            int rows = total / maxColumn;
            if ( total % maxColumn > 0 ) rows++;
            if ( total == 0 ) rows = 1; // when chapter has no verses
            buttonGroup.setColumnCount( maxColumn );
            buttonGroup.setRowCount( rows );

            for ( int i = 0; i < total; i++ ) {
                TextView button = new TextView( this );
                GridLayout.LayoutParams params = new GridLayout.LayoutParams();
                params.columnSpec = GridLayout.spec( i % maxColumn, 1f );
                params.rowSpec = GridLayout.spec( i / maxColumn, 1f );
                params.setMargins( 0, 0, 0, 0 );

                button.setTextColor( Color.parseColor( "#000088" ) );
                button.setBackgroundColor( Color.parseColor( "#ffffff" ) );
                button.setGravity( Gravity.CENTER );
                button.setTextSize( TypedValue.COMPLEX_UNIT_SP, 20 );
                button.setPadding( 0, 10, 0, 10 );

                String buttonText = Integer.toString( i + 1 );
                // A button is in the range when its zero-based index lies between the inclusive
                // bounds.
                if ( startSectionIndex <= i && i <= endSectionIndex ) {
                    buttonText = "<font color=black><b>" + buttonText + "</b></font>";
                    button.setBackgroundColor( Color.parseColor( "#cccccc" ) );
                }
                button.setText( Html.fromHtml( buttonText ) );
                // Taps go to SectionClickListener with the zero-based verse and 0 as its second
                // argument.
                button.setOnClickListener( new SectionClickListener( i, 0, this ) );
                buttonGroup.addView( button, params );
            }

            if ( buttonGroup.getHeight() > 0 ) {
                sectionListHeight = buttonGroup.getHeight();
                database.updateParaValue( "saveHeightSection", sectionListHeight );
            }

            // Same offset rule as the book grid, keyed on the first verse of the range.
            int dy = ( sectionListHeight - scrollView.getHeight() ) / rows;
            sectionScrollOffset = startSectionIndex / maxColumn;
            sectionScrollOffset++;
            sectionScrollOffset *= dy;
            sectionScrollOffset = sectionScrollOffset < ( ( sectionListHeight - scrollView.getHeight( ) ) / 2 ) ?
                    sectionScrollOffset - dy : sectionScrollOffset + dy;
            scrollView.post( new SectionScrollRunnable( this, scrollView ) );
        }

        /* list the highlighted verses of the chapter */
        TextView textView = findViewById( R.id.highlightVerses );
        if ( textView != null ) {
            String sectionInfo = "\u87a2\u5149\u6a19\u8a3b\u7d93\u53e5 Remind verses" + "\n";
            String sql = "SELECT * FROM ContentTable WHERE BookName = '" + currentBook + "'"
                    + " AND ChapterIndex = " + ( chapterIndex + 1 ) + " ORDER BY SectionIndex";
            String sectionNumber = "";
            StringBuilder sectionText = new StringBuilder();
            Cursor cursor = database.database.rawQuery( sql, null );
            int columnIndex = cursor.getColumnIndex( "Highlight" );
            try {
                if ( cursor.moveToFirst() ) {
                    // The i-th row is taken as verse i + 1. Example: flags 0, 1, 0, 1 list 2, 4.
                    for ( int i = 0; i < cursor.getCount(); i++ ) {
                        if ( cursor.getInt( columnIndex ) == 1 ) {
                            if ( sectionText.length() > 0 ) {
                                sectionText.append( ", " );
                            }
                            sectionText.append( i + 1 );
                        }
                        cursor.moveToNext();
                    }
                }
                cursor.close();
                sectionNumber = sectionText.toString();
            }
            catch ( Exception e ) {
                Log.v( "error", e.toString() );
            }
            sectionInfo += sectionNumber;
            textView.setText( sectionInfo );
        }
    }

    /**
     * Returns the Chinese book name for languages 0 and 1, the English name from BibleTable for 2,
     * and an empty string for any other value.
     */
    public final String getBookLabel( String bookName ) {
        String title = "";
        if ( languageIndex < 2 ) {
            title = "" + bookName;
        }
        else if ( languageIndex == 2 ) {
            title = database.queryValue(
                    "BibleTable", "BookName = '" + bookName + "'", "EnglishName" );
        }
        return title;
    }

    /**
     * Appends the one-based chapter to the book label unless the label is empty. Example:
     * chapterIndex 2 gives name: 3.
     */
    public final String getChapterLabel( String bookTitle ) {
        String title = getBookLabel( bookTitle );

        if ( title.equals( "" ) == false ) {
            title = title + ": " + Integer.toString( chapterIndex + 1 );
        }

        return title;
    }

    /**
     * Appends the one-based verse range to the chapter label. As side effects it sets
     * currentSection from currentContent and resets the range to the whole chapter when either
     * bound is negative. The reset comes after the label is built, so an unset range of -1 to -1
     * still shows as : 0.
     */
    public final String getSectionLabel( String bookTitle ) {
        String title = getChapterLabel( bookTitle );

        if ( title.equals( "" ) == false ) {
            if ( startSectionIndex == endSectionIndex ) {
                title += ": " + Integer.toString( startSectionIndex + 1 );
            }
            else {
                title += ": " + Integer.toString( startSectionIndex + 1 );
                title += "-" + Integer.toString( endSectionIndex + 1 );
            }
            currentSection = currentContent;
            if ( startSectionIndex < 0 || endSectionIndex < 0 ) {
                resetSections();
            }
        }

        return title;
    }

    /**
     * Handles the layout buttons by view id; each case changes activity state or the pager
     * position and relies on the page positions of the set chosen by currentMenuId.
     */
    public void button_func( View v ) {

        TextView textView;
        int count;
        int id = v.getId();

        switch( id ) {

            // Selects the whole chapter, marks the button and redraws the verse page.
            case R.id.allSections:
                resetSections();
                allSectionsSelected = true;
                Button allSections = findViewById( R.id.allSections );
                if ( allSections != null ) {
                    allSections.setBackgroundColor( Color.YELLOW );
                    showSections();
                }
                break;
            // Stepping to the second-last page first makes the pager select the last page again
            // even when it is already shown, so its page code reruns.
            case R.id.bottomMemoFulltext:
                count = pager.getAdapter( ).getCount();
                pager.setCurrentItem( count - 2 );
                pager.setCurrentItem( count - 1 );
                memoFocusPending = false;
                break;
            case R.id.copyTodayVerses:
                textView = findViewById( R.id.textViewTodayVerses );
                ClipboardManager clipboard = (ClipboardManager)getSystemService(
                        Context.CLIPBOARD_SERVICE );
                clipboard.setText( textView.getText() );
                Toast.makeText( this, "Copied to clipboard", Toast.LENGTH_SHORT ).show();
                break;
            // An empty input leaves search and returns to the reading menu; otherwise page 1 runs
            // the search.
            case R.id.find_button:
                EditText findInput = findViewById( R.id.find_input );
                String inputText = findInput.getText().toString().trim();
                if ( "".equals( inputText ) ) {
                    searchText = "";
                    onOptionsItemSelected( menu.findItem( R.id.action_readbook ) );
                }
                else {
                    pager.setCurrentItem( 1 );
                }
                break;
            // Empties the input and drops all hit and memo selection.
            case R.id.find_clear_button:
                findInput = findViewById( R.id.find_input );
                findInput.setText( "" );
                clearSearch();
                break;
            case R.id.highlightRemoveButton:
                confirmDelete( R.id.highlightRemoveButton );
                break;
            case R.id.keyword_delete_all_button:
                confirmDeleteAll( R.id.keywordRecView );
                break;
            case R.id.keyword_remove_button:
                confirmDelete( R.id.keywordRecView );
                break;
            // The memo fulltext page is last and memo read second-last in the reading, search and
            // memo page sets.
            case R.id.memoFulltext:
                pager.setCurrentItem( pager.getAdapter( ).getCount() - 1 );
                memoFocusPending = true;
                break;
            case R.id.memoReturn:
                pager.setCurrentItem( pager.getAdapter( ).getCount() - 2 );
                memoFocusPending = true;
                break;
            case R.id.memo_delete_all_button:
                confirmDeleteAll( R.id.memoRecView );
                break;
            case R.id.memo_move_down_button:
            case R.id.memo_move_up_button:
            case R.id.memo_top_button:
                handleMemoButton( id );
                break;
            // Saves currentMemo and selects position 0 of the reloaded list, which also moves the
            // pager to the memo list page.
            case R.id.memo_push_button:
                database.insertMemo( "MemoListTable", currentMemo );
                database.listMemos( "MemoListTable", memoList, "" );
                memoIndex = 0;
                selectListItem( R.id.memoRecView, 0 );
                break;
            // Memo read sits at position 5 in the reading set, 6 in the search set and 2 in the
            // memo set.
            case R.id.memo_read_button:
                memoFocusPending = true;
                if ( currentMenuId == R.id.action_readbook ) {
                    pager.setCurrentItem( 5 );
                } else if ( currentMenuId == R.id.action_find ||
                        currentMenuId == R.id.action_find_figure ||
                        currentMenuId == R.id.action_find_place ) {
                    pager.setCurrentItem( 6 );
                } else if ( currentMenuId == R.id.action_memo ) {
                    pager.setCurrentItem( 2 );
                }
                break;
            case R.id.memo_remove_button:
                confirmDelete( R.id.memoRecView );
                break;
            // Wraps past the last chapter. Example: chapterCount 50 and chapterIndex 49 give 0.
            case R.id.nextChapterButton:
                chapterIndex = ( ( chapterIndex + 1 ) % chapterCount );
                openChapter( chapterIndex );
                break;
            // Acts only once a hit verse exists, and wraps over the hit chapters of the whole
            // result.
            case R.id.nextFindChapterButton:
                if ( hitIndex > -1 && hitStartSection > -1 ) {
                    hitIndex = ( hitIndex + 1 ) % searchHitCount;
                    selectSearchChapter( hitIndex );
                }
                break;
            // Moves to the next memo with wraparound and redraws the list and the read page.
            case R.id.nextMemoRead:
                memoFocusPending = true;
                if ( isValidIndex( memoList, memoIndex ) ) {
                    memoIndex = ( ( memoIndex + 1 ) % memoList.size() );
                    currentMemo = memoList.get( memoIndex );
                    textView = findViewById( R.id.textViewMemo );
                    textView.setText( currentMemo );
                    memoIndex = refreshMemoButtons( R.id.memoRecView, memoIndex );
                    showListView( memoList, R.id.memoRecView, memoIndex );
                    showMemoRead();
                }
                break;
            // The new flag takes effect when the scripture rows are next bound.
            case R.id.phonics:
                Button phonics = findViewById( R.id.phonics );
                if ( phonics != null ) {
                    if ( phonicsEnabled == true ) {
                        phonics.setBackgroundColor( Color.WHITE );
                    } else {
                        phonics.setBackgroundColor( Color.YELLOW );
                    }
                    phonicsEnabled = ! phonicsEnabled;
                }
                break;
            case R.id.previousChapterButton:
                // Adding chapterCount keeps the remainder non-negative. Example: chapterIndex 0 of
                // 50 chapters gives 49.
                chapterIndex = ( ( chapterIndex - 1 + chapterCount ) % chapterCount );
                openChapter( chapterIndex );
                break;
            case R.id.previousFindChapterButton:
                if ( hitIndex > -1 && hitStartSection > -1 ) {
                    // Same wraparound over the hit chapters. Example: hitIndex 0 of 4 hits gives
                    // 3.
                    hitIndex = ( hitIndex - 1 + searchHitCount ) % searchHitCount;
                    selectSearchChapter( hitIndex );
                }
                break;
            case R.id.previousMemoRead:
                memoFocusPending = true;
                if ( isValidIndex( memoList, memoIndex ) ) {
                    memoIndex = ( ( memoIndex - 1 + memoList.size() ) %
                            memoList.size() );
                    currentMemo = memoList.get( memoIndex );
                    textView = findViewById( R.id.textViewMemo );
                    textView.setText( currentMemo );
                    memoIndex = refreshMemoButtons( R.id.memoRecView, memoIndex );
                    showListView( memoList, R.id.memoRecView, memoIndex );
                    showMemoRead();
                }
                break;
            case R.id.readContent:
                pager.setCurrentItem( 3 );
                break;
            case R.id.topMemoFulltext:
                count = pager.getAdapter( ).getCount();
                pager.setCurrentItem( count - 2 );
                pager.setCurrentItem( count - 1 );
                memoFocusPending = true;
                break;
            default:
                break;
        }
    }

    /**
     * Points the search state at the hit chapter searchHitRows[idx]: sets the book, its position
     * in searchBookNames, the chapter list and chapterHitIndex, and takes selectedFulltext from
     * the verse at sectionHitIndex. searchSectionNumbers must already hold that chapter's verses
     * and chapterHitIndex must be valid on entry. A book or chapter that is not found leaves its
     * index at the list size.
     */
    public final void selectSearchHit( int idx ) {
        String[] values = searchHitRows.get( idx ).split( "\t" );
        String chapterName = searchChapterNames.get( chapterHitIndex );
        // Moving to another book or chapter restarts at its first hit verse.
        if ( currentSearchBook.equals( values[ 0 ] ) == false ||
                chapterName.equals( values[ 1 ] ) == false ) {
            sectionHitIndex = 0;
        }
        currentSearchBook = values[ 0 ];
        int bookPos;
        for ( bookPos = 0; bookPos < searchBookNames.size(); bookPos++ ) {
            if ( searchBookNames.get( bookPos ).equals( currentSearchBook ) ) {
                break;
            }
        }
        bookHitIndex = bookPos;
        loadSearchChapters();
        for ( chapterHitIndex = 0; chapterHitIndex < searchChapterNames.size(); chapterHitIndex++ ) {
            if ( searchChapterNames.get( chapterHitIndex ).equals( values[ 1 ] ) == true ) {
                break;
            }
        }
        // Both the fulltext row and the anchor become that verse number.
        currentFulltextIndex = selectedFulltext = Integer.parseInt(
                searchSectionNumbers.get( sectionHitIndex ) );

        TextView title = findViewById( R.id.currentKeyWordBookChapterSections );
        if ( title != null ) {
            String bookTitle = getBookLabel( currentSearchBook ) + ": " + values[ 1 ];
            // A verse of 0 or less is left out of the title.
            if ( selectedFulltext > 0 ) {
                bookTitle += ": " + Integer.toString( selectedFulltext );
            }
            title.setText( bookTitle + "\n" + searchText );
        }
    }

    /**
     * Sets up the splash screen, installs the home pages, opens the database (copying it on first
     * run), fills in and reads the saved settings, loads the book table and memos, adds the
     * Highlight column when missing, and attaches the page-change listener that drives every page
     * set.
     */
    @Override
    public final void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );

        /* keep the splash screen until the delay below has passed */
        SplashScreen splashScreen = SplashScreen.installSplashScreen( this );
        setContentView( R.layout.activity_main );
        splashScreen.setKeepOnScreenCondition( () -> keepSplashScreen );
        // After 1250 ms the splash condition turns false and ready turns true.
        new Handler().postDelayed( () -> {
            keepSplashScreen = false;
            ready = true;
        }, 1250L );

        // pager and tabLayout must be found before showHomePages, since setPages uses both.
        pager = findViewById( R.id.pager );
        tabLayout = findViewById( R.id.tablayout );

        /* start with today's verses */
        if ( currentMenuId == 0 ) {
            // currentMenuId is still 0 in a new activity, so the home pages are the first set.
            showHomePages();
            currentMenuId = R.id.action_todayverses;
        }

        /* initialize marked verses */
        for ( int i = 0; i < 200; i++ ) sectionHighlights.add( 0 );

        /*
           Copy the database to internal storage if it is not there yet.
        */
        String databaseFile = getDatabasePath( database.dbName ).getPath();
        // getReadableDatabase runs before copyDatabase; an IOException from the copy becomes an
        // Error that ends the app. The handle opened below is read-write, and every raw query and
        // update here goes through it.
        if ( !new File( databaseFile ).exists() ) {
            database.getReadableDatabase();
            try {
                database.copyDatabase();
            }
            catch ( IOException e ) {
                throw new Error( "Error copying database" );
            }
        }

        /*
            Open database.
        */
        database.database = SQLiteDatabase.openDatabase( databaseFile, null,
                SQLiteDatabase.OPEN_READWRITE );
        Log.i( "open DB......", database.database.toString() );

        /*
            Create ParaTable if it does not exist.
        */
        if ( database.tableExists( "ParaTable" ) == false ) {
            // Holds the saved settings as rows of a name and an integer value.
            database.database.execSQL( "CREATE TABLE ParaTable (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "ParaName CHAR, ParaValue INTEGER " + ")" );
        }

        /*
            Store the parameters used in the application into ParaTable (if necessary).
        */
        if ( database.tableExists( "ParaTable" ) ) {

            // Defaults are inserted only for missing names, so saved values survive restarts.
            if ( database.isParaEmpty( "bookIndex" ) ) {
                database.insertPara( "bookIndex", 0 );
            }
            if ( database.isParaEmpty( "chapterIndex") ) {
                database.insertPara( "chapterIndex", 0 );
            }
            if ( database.isParaEmpty( "contentIndex" ) ) {
                database.insertPara( "contentIndex", -1 );
            }
            if ( database.isParaEmpty( "textColorIndex" ) ) {
                database.insertPara( "textColorIndex", 0 );
            }
            if ( database.isParaEmpty( "fontSizeIndex" ) ) {
                database.insertPara( "fontSizeIndex", 2 );
            }
            if ( database.isParaEmpty( "languageIndex" ) ) {
                database.insertPara( "languageIndex", 0 );
            }
            if ( database.isParaEmpty( "startSectionIndex" ) ) {
                database.insertPara( "startSectionIndex", -1 );
            }
            if ( database.isParaEmpty( "endSectionIndex" ) ) {
                database.insertPara( "endSectionIndex", -1 );
            }
            if ( database.isParaEmpty( "totalSections" ) ) {
                database.insertPara( "totalSections", 0 );
            }
            if ( database.isParaEmpty( "saveHeightBook" ) ) {
                database.insertPara( "saveHeightBook", 0 );
            }
            if ( database.isParaEmpty( "saveHeightChapter" ) ) {
                database.insertPara( "saveHeightChapter", 0 );
            }
            if ( database.isParaEmpty( "saveHeightSection" ) ) {
                database.insertPara( "saveHeightSection", 0 );
            }

            bookIndex = database.getParaValue( "bookIndex" );
            chapterIndex = database.getParaValue( "chapterIndex" );
            currentContent = database.getParaValue( "contentIndex" );
            database.getParaValue( "textColorIndex" );
            fontSizeIndex = database.getParaValue( "fontSizeIndex" );
            languageIndex = database.getParaValue( "languageIndex" );
            startSectionIndex = database.getParaValue( "startSectionIndex" );
            endSectionIndex = database.getParaValue( "endSectionIndex" );
            totalSections = database.getParaValue( "totalSections" );
            bookListHeight = database.getParaValue( "saveHeightBook" );
            chapterListHeight = database.getParaValue( "saveHeightChapter" );
            sectionListHeight = database.getParaValue( "saveHeightSection" );

            // BookIndex in BibleTable is one-based; TotalChapters must parse as a number or
            // parseInt throws.
            if ( bookIndex != -1 ) {
                String condition = " BookIndex = " + ( bookIndex + 1 );
                currentBook = database.queryValue( "BibleTable", condition, "BookName" );
                chapterCount = Integer.parseInt(
                        database.queryValue( "BibleTable", condition, "TotalChapters" ) );
                if ( chapterIndex != -1 ) {
                    database.loadChapter( currentBook, chapterIndex + 1, sectionNames );
                    // The verse count comes from the loaded rows, replacing the saved
                    // totalSections.
                    totalSections = sectionNames.size() - 1;
                }
            }

            // Sets fontSize from the saved index before any list is bound.
            applyFontSize( fontSizeIndex, languageIndex );
        }

        /* load all rows of BibleTable, columns separated by tabs */
        if ( database.tableExists( "BibleTable" ) ) {
            Cursor cursor = database.database.rawQuery( "SELECT * FROM BibleTable", null );
            try {
                if ( cursor.moveToFirst() ) {
                    bibleRows.clear();
                    for ( int i = 0; i < cursor.getCount(); i++ ) {
                        String row = "";
                        // Columns are joined by tabs in table order, so the whole table stays in
                        // memory as strings.
                        for ( int j = 0; j < cursor.getColumnCount(); j++ ) {
                            if ( "".equals( row ) ) {
                                row = cursor.getString( j );
                            }
                            else {
                                row = row + "\t" + cursor.getString( j );
                            }
                        }
                        bibleRows.add( row );
                        cursor.moveToNext();
                    }
                }
                cursor.close();
            }
            catch ( Exception e ) {
                Log.v( "error", e.toString() );
            }
        }

        /* add the Highlight column to ContentTable if it is missing */
        if ( database.tableExists( "ContentTable" ) ) {
            boolean result = false;
            Cursor cursor = null;
            String value = null;
            String tableName = "ContentTable";
            try {
                // Reads the table's CREATE statement from sqlite_master.
                cursor = database.database.rawQuery( String.format(
                        "select sql from sqlite_master where type = 'table' and name = '%s'", tableName ), null );
                if ( cursor != null && cursor.moveToFirst() ) {
                    value = cursor.getString( cursor.getColumnIndex( "sql" ) );
                }
            }
            finally {
                if ( cursor != null ) {
                    cursor.close();
                }
            }
            // The column counts as present only when the statement text contains Highlight
            // BOOLEAN; otherwise it is added, and its null values read back as 0 through
            // Cursor.getInt.
            if ( value != null && value.contains( "Highlight BOOLEAN" ) ) {
                result = true;
            }
            if ( result == false ) {
                database.database.execSQL( "ALTER TABLE ContentTable ADD COLUMN Highlight BOOLEAN" );
            }
        }

        // Memos are loaded now so the memo pages and refreshMemoButtons can compare against them.
        database.listMemos( "MemoListTable", memoList, "" );

        // One listener for the pager's lifetime; it dispatches on currentMenuId because setPages
        // keeps the same pager.
        pager.addOnPageChangeListener( new ViewPager.OnPageChangeListener() {

            // Fills the selected page of the active set. The reading and search branches also run
            // when currentMenuId is action_language and lastMenuId names their set, which covers
            // the page jumps made by the language switch. Each branch records the position in
            // currentPage.
            @Override
            public final void onPageSelected( int position ) {
                // Hidden first and shown again only by pages that allow the language switch.
                setLanguageMenuVisible( MainActivity.this, false );

                /* readbook tab */
                if ( currentMenuId == R.id.action_readbook ||
                        ( currentMenuId == R.id.action_language &&
                                lastMenuId == R.id.action_readbook ) ) {
                    /* click book page button */
                    if ( position == 0 ) {
                        if ( languageMenuItem != null ) {
                            languageMenuItem.setVisible( true );
                        }
                        showBooks( MainActivity.this, bibleRows );
                    }

                    /* click chapter page button */
                    if ( position == 1 ) {
                        setLanguageMenuVisible( MainActivity.this, true );
                        showChapters( currentBook, chapterCount );
                    }

                    /* click verses page button */
                    if ( position == 2 ) {
                        showSections();
                    }

                    /* click content page button */
                    if ( position == 3 ) {
                        setLanguageMenuVisible( MainActivity.this, true );
                        if ( sectionNames.isEmpty() == false ) {
                            if ( sectionNames.size() > 1 ) {
                                showContent( sectionNames );
                            }
                        }
                    }

                    // Moving to any reading page clears the memo selection, so the memo page next
                    // builds a memo from the reading position.
                    if ( position < 4 ) {
                        memoIndex = -1;
                    }

                    /* click memo page button */
                    if ( position == 4 ) {
                        // Builds a one-based reference from the reading position. Example:
                        // chapterIndex 2 with range 4 to 4 gives book:3:5; range 4 to 9 gives
                        // book:3:5-10.
                        if ( memoIndex == -1 ) {
                            currentMemo = currentBook + ":"
                                    + Integer.toString( chapterIndex + 1 );
                            if ( startSectionIndex == endSectionIndex ) {
                                appendMemoText( MainActivity.this, ":" + Integer.toString( startSectionIndex + 1 ) );
                            }
                            else {
                                appendMemoText( MainActivity.this, ":" + Integer.toString( startSectionIndex + 1 ) );
                                appendMemoText( MainActivity.this, "-" + Integer.toString( endSectionIndex + 1 ) );
                            }
                        }
                        else {
                            // A selected memo is kept only while currentMemo is still in the list;
                            // otherwise it is cleared.
                            if ( isValidIndex( memoList, memoIndex ) ) {
                                if ( memoList.contains( currentMemo ) ) {
                                    currentMemo = memoList.get( memoIndex );
                                }
                                else {
                                    currentMemo = "";
                                }
                            }
                            else {
                                currentMemo = "";
                            }
                        }
                        memoIndex = refreshMemoButtons( R.id.memoRecView, memoIndex );
                        showListView( memoList, R.id.memoRecView, memoIndex );
                        memoFocusPending = true;
                    }

                    /* click memo read page button */
                    if ( position == 5 ) {
                        showMemoRead();
                    }

                    /* click memo fulltext page button */
                    if ( position == 6 ) {
                        showMemoFulltext( MainActivity.this );
                    }

                    // Kept for the language switch, which checks it and jumps away from and back
                    // to it.
                    currentPage = position;
                }

                /* search tab */
                if ( currentMenuId == R.id.action_find ||
                        currentMenuId == R.id.action_find_figure ||
                        currentMenuId == R.id.action_find_place ||
                        ( currentMenuId == R.id.action_language &&
                                lastMenuId == R.id.action_find ) ) {
                    // Returning to the find page puts the last search text back into the input.
                    if ( position == 0 ) {
                        if ( findInputSynced == false ) {
                            EditText findInput = findViewById( R.id.find_input );
                            if ( findInput != null ) {
                                findInput.setText( searchText );
                                findInputSynced = true;
                            }
                        }
                    }

                    /* click book page button: find tab */
                    if ( position == 1 ) {
                        // Runs the search: takes the input as searchText, builds an AND query from
                        // its words, groups the hits by book and chapter into searchRows and
                        // searchHitRows, saves a new search text, and lists the hit books.
                        setLanguageMenuVisible( MainActivity.this, true );

                        if ( findInputSynced ) {
                            EditText inputText = findViewById( R.id.find_input );
                            if ( inputText != null ) {
                                String text = inputText.getText().toString().trim();
                                // A changed text drops the previous hit selection; findInputSynced
                                // turns false so pages 0 and 2 know the search has run.
                                if ( searchText.equals( text ) == false ) {
                                    searchText = text;
                                    clearSearch();
                                }
                                findInputSynced = false;
                            }
                        }

                        searchText = BibleDatabase.normalizeWords( searchText );

                        /* build the query from the input words */
                        String[] words = searchText.trim().split( " " );
                        // split always yields at least one element, so WHERE is added even when
                        // every word is empty; hasCondition then stays false and the query is not
                        // run.
                        StringBuilder builder = new StringBuilder( "SELECT * FROM ContentTable" );
                        ArrayList<String> queryArgs = new ArrayList<String>();
                        boolean hasCondition = false;
                        if ( words.length > 0 ) {
                            builder.append( " WHERE" );
                            for ( String word : words ) {
                                // Each non-empty word adds an AND term. Chinese words match
                                // ContentChinese as a substring. In figure and place modes other
                                // words go through buildEnglishWhere, which adds no bind argument.
                                // Otherwise they match ContentEnglish as a substring.
                                String keyword = word.trim();
                                if ( keyword.length() > 0 ) {
                                    if ( hasCondition == false ) {
                                        if ( BibleDatabase.containsChinese( keyword ) ) {
                                            builder.append( " ContentChinese like ?" );
                                            queryArgs.add( "%" + keyword + "%" );
                                        }
                                        else if ( searchMode != 0 ) {
                                            builder.append( BibleDatabase.buildEnglishWhere( keyword ) );
                                        }
                                        else {
                                            builder.append( " ContentEnglish like ?" );
                                            queryArgs.add( "%" + keyword + "%" );
                                        }
                                        hasCondition = true;
                                    }
                                    else {
                                        if ( BibleDatabase.containsChinese( keyword ) ) {
                                            builder.append( " AND ContentChinese like ?" );
                                            queryArgs.add( "%" + keyword + "%" );
                                        }
                                        else if ( searchMode != 0 ) {
                                            builder.append( " AND " );
                                            builder.append( BibleDatabase.buildEnglishWhere( keyword ) );
                                        }
                                        else {
                                            builder.append( " AND ContentEnglish like ?" );
                                            queryArgs.add( "%" + keyword + "%" );
                                        }
                                    }
                                }
                            }
                        }
                        String sql = builder.toString();

                        /* collect the hits as "book \t chapter:verse,verse;chapter:verse" rows */
                        if ( hasCondition ) {
                            Cursor cursor = database.database.rawQuery( sql, queryArgs.toArray( new String[ 0 ] ) );
                            cursor.moveToFirst();
                            searchRows.clear();
                            searchHitRows.clear();
                            String lastBook = "";
                            String lastChapter = "";
                            String lastSection = "";
                            String section = "";
                            String chapter = "";
                            String book = "";
                            // Grouping compares each row only with the previous one, so each
                            // book's and each chapter's rows must come out of the query together.
                            for ( int row = 0; row < cursor.getCount(); row++ ) {
                                boolean matched = true;
                                /* figure and place search: the name must be a whole word */
                                if ( searchMode > 0 && words.length == 2 ) {
                                    // With exactly two words, the second must also appear in
                                    // column 4 as a whole token after removing :, ;, , and .,
                                    // compared case-sensitively.
                                    String englishText = cursor.getString( 4 );
                                    String name = words[ 1 ].trim();
                                    matched = false;
                                    for ( String token : englishText.split( " " ) ) {
                                        if ( token.trim().replace( ":", "" ).replace( ";", "" ).replace( ",", "" )
                                                .replace( ".", "" ).equals( name ) ) {
                                            matched = true;
                                            break;
                                        }
                                    }
                                }
                                if ( matched ) {
                                    // Columns 0 to 2 are book, chapter and verse. A new book
                                    // clears the chapter and a new chapter clears the verse, so
                                    // equal numbers in a new book or chapter still count as new.
                                    for ( int col = 0; col < cursor.getColumnCount(); col++ ) {
                                        if ( col == 0 ) {
                                            if ( !book.equals( cursor.getString( col ) ) ) {
                                                book = cursor.getString( col );
                                                chapter = "";
                                            }
                                        }
                                        else if ( col == 1 ) {
                                            if ( !chapter.equals( cursor.getString( col ) ) ) {
                                                chapter = cursor.getString( col );
                                                section = "";
                                            }
                                        }
                                        else if ( col == 2 && !section.equals( cursor.getString( col ) ) ) {
                                            section = cursor.getString( col );
                                        }
                                    }
                                    // builder, whose SQL text is already copied into sql, now
                                    // collects one result row per book. Example: hits A 1:2, A
                                    // 1:5, A 3:1, B 1:1 give rows A tab 1:2,5;3:1 and B tab 1:1,
                                    // and hit rows A 1, A 3 and B 1.
                                    if ( !lastBook.equals( book ) ) {
                                        if ( lastBook.length() > 0 ) {
                                            searchRows.add( builder.toString() );
                                        }
                                        builder.delete( 0, builder.length() );
                                        builder.append( book );
                                        builder.append( "\t" );
                                        builder.append( chapter );
                                        builder.append( ":" );
                                        builder.append( section );
                                        searchHitRows.add( book + "\t" + chapter );
                                        lastChapter = chapter;
                                        lastBook = book;
                                        lastSection = section;
                                    }
                                    else if ( !lastChapter.equals( chapter ) ) {
                                        builder.append( ";" );
                                        builder.append( chapter );
                                        builder.append( ":" );
                                        builder.append( section );
                                        searchHitRows.add( lastBook + "\t" + chapter );
                                        lastChapter = chapter;
                                        lastSection = section;
                                    }
                                    else if ( !lastSection.equals( section ) ) {
                                        builder.append( "," );
                                        builder.append( section );
                                        lastSection = section;
                                    }
                                }
                                cursor.moveToNext();
                            }
                            // The last book's row is added after the loop; with no hits the
                            // builder still holds the SQL text, which has no tab, so nothing is
                            // added.
                            String lastRow = builder.toString();
                            if ( lastRow.indexOf( "\t" ) > 0 ) {
                                searchRows.add( lastRow );
                            }
                            cursor.close();
                        }
                        else {
                            searchRows.clear();
                            searchHitRows.clear();
                        }

                        searchHitCount = searchHitRows.size();

                        // No hits clears the selection; otherwise the search text is saved once in
                        // SearchListTable.
                        if ( searchHitCount == 0 ) {
                            clearSearch();
                        }
                        else {
                            /* if input text not saved in database, save it now */
                            Cursor cursor = database.database.rawQuery(
                                    "SELECT * FROM SearchListTable WHERE String = ?", new String[] { searchText } );
                            boolean exists = cursor.moveToFirst();
                            cursor.close();
                            if ( exists == false ) {
                                database.insertMemo( "SearchListTable", searchText );
                            }
                        }

                        searchBookNames.clear();
                        String tempBook = "";
                        String[] values;
                        // Books appear in the order of searchRows, with consecutive repeats
                        // dropped.
                        for ( int i = 0; i < searchRows.size(); i++ ) {
                            String row = searchRows.get( i );
                            values = row.split( "\t" );
                            if ( tempBook.equals( values[ 0 ] ) == false ) {
                                tempBook = values[ 0 ];
                                searchBookNames.add( tempBook );
                            }
                        }
                        if ( searchBookNames.size() > 0 ) {
                            // After a new search, shown by an empty lastSearchBook, the first book
                            // is selected.
                            if ( "".equals( lastSearchBook ) ) {
                                bookHitIndex = 0;
                                currentSearchBook = searchBookNames.get( 0 );
                            }
                        }

                        // Binds the hit books, scrolls to bookHitIndex and shows the chosen book
                        // with the search text in the title.
                        KeywordBookAdapter keywordAdapter = new KeywordBookAdapter( searchBookNames );

                        RecyclerView bookRecView =
                                findViewById( R.id.findBookRecView );
                        bookRecView.setAdapter( keywordAdapter );
                        bookRecView.setLayoutManager( new LinearLayoutManager( MainActivity.this ) );

                        if ( bookHitIndex > 0 ) {
                            bookRecView.scrollToPosition( bookHitIndex );
                        }
                        else {
                            bookRecView.scrollToPosition( 0 );
                        }

                        TextView textView = findViewById( R.id.currentKeyWordBook );
                        if ( textView != null ) {
                            String title = getBookLabel( currentSearchBook );
                            textView.setText( title + "\n" + searchText );
                        }

                        bookRecView = findViewById( R.id.findBookRecView );
                        if ( bookRecView != null ) {
                            hideKeyboard( MainActivity.this, bookRecView );
                        }
                    }

                    /* click chapter page button: find tab */
                    if ( position == 2 ) {
                        setLanguageMenuVisible( MainActivity.this, true );

                        // Works only after page 1 ran the search; otherwise the pager goes back to
                        // page 1 to run it.
                        if ( findInputSynced == false ) {
                            loadSearchChapters();
                            if ( searchRows.size() > 0 ) {
                                if ( searchChapterNames != null ) {
                                    KeywordChapterAdapter keywordChapterAdapter =
                                            new KeywordChapterAdapter( searchChapterNames );
                                    RecyclerView chapterRecView =
                                            findViewById( R.id.chapterRecView );
                                    chapterRecView.setAdapter( keywordChapterAdapter );
                                    chapterRecView.setLayoutManager( new LinearLayoutManager( MainActivity.this ) );

                                    if ( chapterHitIndex > 0 ) {
                                        chapterRecView.scrollToPosition( chapterHitIndex );
                                    }
                                    else {
                                        chapterRecView.scrollToPosition( 0 );
                                    }

                                    TextView title = findViewById( R.id.currentKeyWordBookChapter );
                                    if ( title != null ) {
                                        String bookTitle = getBookLabel( currentSearchBook );
                                        if ( chapterHitIndex >= 0 ) {
                                            int chapterPos = chapterHitIndex;
                                            // The title falls back to the first chapter when
                                            // chapterHitIndex is past the list.
                                            if ( chapterPos < 0 ||
                                                    chapterPos > searchChapterNames.size() - 1 ) {
                                                chapterPos = 0;
                                            }
                                            bookTitle += ": " + searchChapterNames.get( chapterPos );
                                        }
                                        title.setText( bookTitle + "\n" + searchText );
                                    }
                                }
                            }
                            // A different book than last time restarts the hit selection at its
                            // first chapter.
                            if ( ! lastSearchBook.equals( currentSearchBook ) ) {
                                hitIndex = -1;
                                chapterHitIndex = 0;
                                sectionHitIndex = 0;
                                searchSectionNumbers.clear();
                                hitStartSection = 0;
                                selectedFulltext = -1;
                                rangeStart = -1;
                                rangeEnd = -1;
                            }
                            lastSearchBook = currentSearchBook;

                            RecyclerView chapterRecView = findViewById( R.id.chapterRecView );
                            if ( chapterRecView != null ) {
                                hideKeyboard( MainActivity.this, chapterRecView );
                            }
                        }
                        else {
                            pager.setCurrentItem( 1 );
                        }
                    }

                    /* click content page button: find tab */
                    if ( position == 3 ) {
                        setLanguageMenuVisible( MainActivity.this, true );

                        // Lists the hit verses of the chosen chapter; when that chapter's hit
                        // position changed, the selection restarts at its first hit verse.
                        loadSearchSections();
                        if ( searchSectionNumbers.isEmpty() == false ) {
                            if ( searchSectionNumbers.size() > 0 ) {
                                showContentList( searchSectionNumbers );

                                int index = findHitIndex( MainActivity.this, currentSearchBook, chapterHitIndex );
                                if ( hitIndex != index ) {
                                    hitIndex = index;
                                    sectionHitIndex = 0;
                                    // The anchor and range are unset so that showFulltext rebuilds
                                    // them from hitStartSection.
                                    hitStartSection = Integer.parseInt( searchSectionNumbers.get( 0 ) );
                                    selectedFulltext = -1;
                                    rangeStart = -1;
                                    rangeEnd = -1;
                                    currentFulltextIndex = 1;
                                }
                                selectSearchHit( hitIndex );
                            }
                        }
                        RecyclerView contentRecView = findViewById( R.id.contentRecView );
                        if ( contentRecView != null ) {
                            hideKeyboard( MainActivity.this, contentRecView );
                        }
                    }

                    /* click fulltext page button: find tab */
                    if ( position == 4 ) {
                        setLanguageMenuVisible( MainActivity.this, true );
                        if ( searchSectionNumbers.isEmpty() == false ) {
                            // When the content page was skipped, the hit chapter is resolved here
                            // the same way.
                            if ( hitIndex == -1 && chapterHitIndex > -1 ) {
                                loadSearchSections();
                                if ( searchSectionNumbers.size() > 0 ) {
                                    int index = findHitIndex( MainActivity.this, currentSearchBook, chapterHitIndex );
                                    if ( hitIndex != index ) {
                                        hitIndex = index;
                                        sectionHitIndex = 0;
                                        hitStartSection = Integer.parseInt( searchSectionNumbers.get( 0 ) );
                                    }
                                    selectSearchHit( hitIndex );
                                }
                            }

                            if ( searchSectionNumbers.isEmpty() == false ) {
                                if ( hitIndex > -1 && hitStartSection > -1 ) {
                                    String hitResult = searchHitRows.get( hitIndex );
                                    String[] values = hitResult.split( "\t" );
                                    // Loads the whole hit chapter, its number parsed from the hit
                                    // row, into fulltextRows.
                                    database.loadChapter( values[ 0 ], Integer.parseInt( values[ 1 ] ),
                                            fulltextRows );
                                    showFulltext( MainActivity.this, fulltextRows, currentFulltextIndex );
                                    RecyclerView fulltextRecView = findViewById( R.id.fulltextRecView );
                                    if ( fulltextRecView != null ) {
                                        hideKeyboard( MainActivity.this, fulltextRecView );
                                    }
                                }
                            }
                        }
                    }

                    // Moving to any page before the memo page clears the memo selection.
                    if ( position < 5 ) {
                        memoIndex = -1;
                    }

                    /* click memo page button: find tab */
                    if ( position == 5 ) {
                        if ( searchChapterNames != null && searchSectionNumbers != null ) {
                            if ( hitIndex > -1 && sectionHitIndex > -1 ) {
                                if ( memoIndex == -1 ) {
                                    String chapterName = searchChapterNames.get( chapterHitIndex );
                                    String sectionNumber = searchSectionNumbers.get( sectionHitIndex );
                                    // The memo reference uses rangeStart and rangeEnd, which are
                                    // already verse numbers, or the selected hit verse before a
                                    // range is set, and ends with the search text inside 【】
                                    // after '='. Example: book X, chapter 3, range 5-7 gives
                                    // "X:3:5-7=【text】".
                                    currentMemo = currentSearchBook + ":" + chapterName;
                                    if ( rangeStart == -1 ) {
                                        appendMemoText( MainActivity.this, ":" + sectionNumber );
                                    }
                                    else if ( rangeStart == rangeEnd ) {
                                        appendMemoText( MainActivity.this, ":" + rangeStart );
                                    }
                                    else {
                                        appendMemoText( MainActivity.this, ":" + rangeStart );
                                        appendMemoText( MainActivity.this, "-" + rangeEnd );
                                    }
                                    appendMemoText( MainActivity.this, "=\u3010" + searchText + "\u3011" );
                                } else {
                                    if ( isValidIndex( memoList, memoIndex ) ) {
                                        if ( memoList.contains( currentMemo ) ) {
                                            currentMemo = memoList.get( memoIndex );
                                        } else {
                                            currentMemo = "";
                                        }
                                    } else {
                                        currentMemo = "";
                                    }
                                }
                            }
                        }
                        memoIndex = refreshMemoButtons( R.id.memoRecView, memoIndex );
                        showListView( memoList, R.id.memoRecView, memoIndex );
                        memoFocusPending = true;
                    }

                    /* click memo read page button: find tab */
                    if ( position == 6 ) {
                       showMemoRead();
                    }

                    /* click memo fulltext page button: find tab */
                    if ( position == 7 ) {
                       showMemoFulltext( MainActivity.this );
                    }

                    currentPage = position;
                }

                /* click keyword list page button: setting tab */
                if ( currentMenuId == R.id.action_settings ) {
                    // The keyword page reloads the search history from SearchListTable each time
                    // it is selected.
                    if ( position == 1 ) {
                        database.listMemos(
                                "SearchListTable",
                                findKeywordHistory,
                                "" );
                        keywordIndex = refreshMemoButtons( R.id.keywordRecView, keywordIndex );
                        showListView( findKeywordHistory, R.id.keywordRecView, keywordIndex );
                    }
                }

                /* menu memo tab */
                if ( currentMenuId == R.id.action_memo ) {
                    /* start page tab in menu memo */
                    if ( position == 0 ) {
                        // The introduction page selects the first memo when there is one and none
                        // is selected, and clears the selection for an empty list.
                        if ( memoList.isEmpty() ) {
                            memoIndex = -1;
                        } else {
                            if ( memoIndex == -1 ) {
                                memoIndex = 0;
                            }
                        }
                    }

                    /* click memo page tab in menu memo */
                    if ( position == 1 ) {
                        if ( isValidIndex( memoList, memoIndex ) && memoList.contains( currentMemo ) ) {
                            currentMemo = memoList.get( memoIndex );
                        } else {
                            currentMemo = "";
                        }
                        memoIndex = refreshMemoButtons( R.id.memoRecView, memoIndex );
                        showListView( memoList, R.id.memoRecView, memoIndex );
                        memoFocusPending = true;
                    }

                    /* click memo read page tab in menu memo */
                    if ( position == 2 ) {
                        showMemoRead();
                    }

                    /* click memo fulltext page tab in menu memo */
                    if ( position == 3 ) {
                        showMemoFulltext( MainActivity.this );
                    }

                    currentPage = position;
                }
            }

            // Also runs when the pager first lays out a page set, which gets no onPageSelected
            // call for its first page, so the first pages are filled here. The today-verses and
            // memo-list branches run on every such callback while position 0 is reported.
            @Override
            public final void onPageScrolled( int position, float positionOffset, int positionOffsetPixels ) {

                /* show the book page initially */
                if ( currentMenuId == R.id.action_readbook && position == 0 && fulltextLoaded == false ) {
                    // fulltextLoaded keeps this first book-grid draw to once per reading-menu
                    // choice.
                    showBooks( MainActivity.this, bibleRows );
                    fulltextLoaded = true;
                    currentPage = position;
                }

                /* input search keywords */
                if ( currentMenuId == R.id.action_find ) {
                    EditText findInput = findViewById( R.id.find_input );
                    if ( findInput != null ) {
                        if ( position == 0 ) {
                            if ( findFocused == false ) {
                                if ( findInputSynced == false ) {
                                    findInput.setText( searchText );
                                    findInputSynced = true;
                                }
                                findFocused = true;
                                currentPage = position;
                            }
                        }
                        else {
                            // Leaving the find page with an empty input returns to the reading
                            // menu.
                            if ( findFocused == true ) {
                                findFocused = false;
                                if ( "".equals( findInput.getText().toString().trim() ) ) {
                                    searchText = "";
                                    onOptionsItemSelected( menu.findItem( R.id.action_readbook ) );
                                }
                            }
                        }
                    }
                }

                /* prepare for font size and language config */
                if ( currentMenuId == R.id.action_settings && settingsLoaded == false ) {
                    // settingsLoaded limits the seek bar setup to once per settings choice; both
                    // bars start from the saved values.
                    fontSizeSeekBar = findViewById( R.id.slideFontSize );
                    fontSizeHint = findViewById( R.id.slideFontSize_hint );
                    fontSizeSeekBar.setOnSeekBarChangeListener(
                            new FontSizeSeekListener( MainActivity.this ) );
                    fontSizeIndex = database.getParaValue( "fontSizeIndex" );
                    fontSizeSeekBar.setProgress( fontSizeIndex );

                    languageSeekBar = findViewById( R.id.slideLanguage );
                    languageSeekBar.setOnSeekBarChangeListener(
                            new LanguageSeekListener( MainActivity.this ) );
                    languageIndex = database.getParaValue( "languageIndex" );
                    languageSeekBar.setProgress( languageIndex );

                    settingsLoaded = true;
                }

                /* display today's verses */
                if ( currentMenuId == R.id.action_todayverses && position == 0 ) {

                    ArrayList<String> eachRows = new ArrayList<String>();
                    Time now = new Time();
                    now.setToNow();
                    // android.text.format.Time counts months from 0, hence the + 1.
                    String sql = "SELECT * FROM TodayVersesContentTable" + " WHERE Month = " + ( now.month + 1 )
                            + " AND Day = " + now.monthDay;
                    Cursor cursor = database.database.rawQuery( sql, null );
                    try {
                        eachRows.clear();
                        if ( cursor.moveToFirst() ) {
                            for ( int i = 0; i < cursor.getCount(); i++ ) {
                                String row = "";
                                /* book name, chapter, first verse, last verse */
                                for ( int j = 3; j < cursor.getColumnCount(); j++ ) {
                                    if ( "".equals( row ) ) {
                                        row = cursor.getString( j );
                                    }
                                    else {
                                        row = row + "\t" + cursor.getString( j );
                                    }
                                }
                                eachRows.add( row );
                                cursor.moveToNext();
                            }
                        }
                        cursor.close();
                    }
                    catch ( Exception e ) {
                        Log.v( "error", e.toString() );
                    }

                    final Time present = new Time();
                    present.setToNow();
                    int year = present.year;
                    int month = present.month + 1;
                    int day = present.monthDay;

                    String dayHeader = "<div style='text-align:center;' >" +
                            year + "/" + month + "/" + day;
                    String condition = "Month = " + month + " AND Day = " + day;
                    // The day's Chinese title is looked up again in TodayVersesTitleTable to find
                    // its English title.
                    String title = database.queryValue( "TodayVersesContentTable", condition, "Title" );
                    String titleHtml = dayHeader + "<br><font color=#6200ee>" + title + " " +
                            database.queryValue( "TodayVersesTitleTable",
                                    "TitleChinese = '" + title + "'", "TitleEnglish" ) + "</font></div>";
                    String verseHtml = "";
                    for ( int i = 0; i < eachRows.size(); i++ ) {
                        String[] values = eachRows.get( i ).split( "\t" );
                        String bookName = values[ 0 ];
                        int chapterNumber = Integer.parseInt( values[ 1 ] );
                        int idxStart = Integer.parseInt( values[ 2 ] );
                        int idxEnd = Integer.parseInt( values[ 3 ] );
                        // Each row gives the book, chapter and inclusive verse range to render,
                        // appended in query order.
                        verseHtml = verseHtml + database.buildVerseResult( bookName, chapterNumber, idxStart, idxEnd, "" );
                    }

                    String todayVersesHtml = titleHtml + verseHtml;

                    if ( todayVersesHtml == null ) {
                        todayVersesHtml = "NA";
                    }

                    TextView textView = findViewById( R.id.textViewTodayVerses );
                    if ( textView != null ) {
                        textView.setText( Html.fromHtml( todayVersesHtml ) );
                        Log.i( "TextView ", "OK" );
                    }
                    else {
                        Log.i( "TextView ", "NULL" );
                    }
                }

                /* display memo list */
                if ( currentMenuId == R.id.action_memo && position == 0 ) {
                    // The memo list page selects the first memo when none is selected.
                    if ( memoIndex == -1 && memoList.size() > 0 ) {
                        memoIndex = 0;
                        if ( isValidIndex( memoList, 0 ) ) {
                            currentMemo = memoList.get( memoIndex );
                        }
                    }
                    memoIndex = refreshMemoButtons( R.id.memoRecView, memoIndex );
                    showListView( memoList, R.id.memoRecView, memoIndex );
                }
            }

            @Override
            public final void onPageScrollStateChanged( int state ) {
            }
        } );
    }

    /**
     * Switches page sets by menu id. The reading and search ids first record menuMode and
     * pendingMenuId; the language id only cycles languageIndex on pages that allow it and then
     * restores pendingMenuId. Every page-set branch returns true, and other ids go to the
     * superclass.
     */
    @Override
    public final boolean onOptionsItemSelected( MenuItem item ) {
        // Hidden for every choice and shown again only for the reading menu and by pages that
        // allow switching.
        languageMenuItem.setVisible( false );

        currentMenuId = item.getItemId( );

        if ( currentMenuId == R.id.action_readbook ) {
            languageMenuItem.setVisible( true );
            menuMode = 0; // language switch on the book pages
            pendingMenuId = currentMenuId;
        }
        else if ( currentMenuId == R.id.action_find ||
                currentMenuId == R.id.action_find_figure ||
                currentMenuId == R.id.action_find_place ) {
            menuMode = 1; // language switch on the search pages
            pendingMenuId = currentMenuId;
        }
        else if ( currentMenuId != R.id.action_language ) {
            // action_language leaves menuMode as set by the last page set, so the switch knows
            // which pages allow it.
            menuMode = -1; // language switch not available
        }

        if ( currentMenuId == R.id.action_readbook ) {
            // Seven pages whose positions are the ones tested by the reading branch of
            // onPageSelected.
            pages.clear( );

            pages.add( new BookFragment() );
            pages.add( new ChapterFragment() );
            pages.add( new SectionRangeFragment() );
            pages.add( new ContentFragment() );
            pages.add( new MemoRecyclerFragment() );
            pages.add( new MemoReadFragment() );
            pages.add( new MemoFulltextFragment() );

            pageTitles.clear( );

            pageTitles.add( getString( R.string.books_str ) );
            pageTitles.add( getString( R.string.chapters_str ) );
            pageTitles.add( getString( R.string.verses_str ) );
            pageTitles.add( getString( R.string.scripture_str ) );
            pageTitles.add( getString( R.string.memo_list ) );
            pageTitles.add( getString( R.string.memo_read ) );
            pageTitles.add( getString( R.string.memo_fulltext ) );

            pageCount = setPages( pagerAdapter, pages, pageTitles );

            // Lets onPageScrolled draw the book grid for the new page set.
            fulltextLoaded = false;

            lastMenuId = currentMenuId;
            return true;
        }

        // The three search ids share the search pages and differ only in searchMode; currentMenuId
        // is set to action_find so the listener branches and lastMenuId match.
        if ( currentMenuId == R.id.action_find ) {
            searchMode = 0;
            currentMenuId = R.id.action_find;
            showFindPages();
            findFocused = false;

            lastMenuId = currentMenuId;
            return true;
        }

        if ( currentMenuId == R.id.action_find_figure ) {
            searchMode = 1;
            currentMenuId = R.id.action_find;
            showFindPages();
            findFocused = false;

            lastMenuId = currentMenuId;
            return true;
        }

        if ( currentMenuId == R.id.action_find_place ) {
            searchMode = 2;
            currentMenuId = R.id.action_find;
            showFindPages();
            findFocused = false;

            lastMenuId = currentMenuId;
            return true;
        }

        // The memo set leaves lastMenuId unchanged.
        if ( currentMenuId == R.id.action_memo ) {
            pages.clear( );

            pages.add( TextPlainFragment.newInstance( "MemoIntroduction.txt" ) );
            pages.add( new MemoRecyclerFragment() );
            pages.add( new MemoReadFragment() );
            pages.add( new MemoFulltextFragment() );

            pageTitles.clear( );

            pageTitles.add( getString( R.string.memo_introduction ) );
            pageTitles.add( getString( R.string.memo_list ) );
            pageTitles.add( getString( R.string.memo_read ) );
            pageTitles.add( getString( R.string.memo_fulltext ) );

            pageCount = setPages( pagerAdapter, pages, pageTitles );

            return true;
        }

        if ( currentMenuId == R.id.action_settings ) {
            pages.clear( );

            pages.add( new SettingsFragment() );
            pages.add( new KeywordFragment() );

            pageTitles.clear( );

            pageTitles.add( getString( R.string.settings_str ) );
            pageTitles.add( getString( R.string.edit_keyword_list ) );

            pageCount = setPages( pagerAdapter, pages, pageTitles );

            settingsLoaded = false;
            lastMenuId = 0;
            return true;
        }

        if ( currentMenuId == R.id.action_todayverses ) {
            showHomePages();
            lastMenuId = 0;
            return true;
        }

        if ( currentMenuId == R.id.action_about ) {
            pages.clear( );

            pages.add( TextPlainFragment.newInstance( "About.txt" ) );
            pages.add( TextPlainFragment.newInstance( "Version.txt" ) );
            pages.add( new WelcomeFragment() );

            pageTitles.clear( );

            pageTitles.add( getString( R.string.about_str ) );
            pageTitles.add( getString( R.string.version_str ) );
            pageTitles.add( getString( R.string.cover_str ) );

            pageCount = setPages( pagerAdapter, pages, pageTitles );

            lastMenuId = 0;
            return true;
        }

        /* switch language mode */
        if ( menuMode >= 0 && currentMenuId == R.id.action_language ) {
            // valid stays false for menuMode -1, so the language only changes on a reading or
            // search page.
            boolean valid = false;
            if ( menuMode == 0 ) {
                // Reading pages 0, 1 and 3 (books, chapters, scripture) and search pages 1 to 4
                // allow the switch.
                int[] fullpageModes = { 0, 1, 3 };
                for ( int k = 0; k < fullpageModes.length; k++ ) {
                    if ( fullpageModes[ k ] == currentPage ) {
                        valid = true;
                        break;
                    }
                }
            }
            if ( menuMode == 1 ) {
                int[] separatepageModes = { 1, 2, 3, 4 };
                for ( int k = 0; k < separatepageModes.length; k++ ) {
                    if ( separatepageModes[ k ] == currentPage ) {
                        valid = true;
                        break;
                    }
                }
            }
            if ( valid ) {
                // Cycles 0, 1, 2, 0 and saves it. Jumping to the next page and back redraws the
                // current page in the new language. Example: currentPage 3 of 7 pages jumps to 4
                // and back to 3.
                languageIndex = ( languageIndex + 1 ) % 3;
                database.updateParaValue( "languageIndex", languageIndex );
                int prev, next;
                next = ( currentPage + 1 ) % pageCount;
                prev = currentPage % pageCount;
                /* leave and come back to redraw the page */
                pager.setCurrentItem( next );
                pager.setCurrentItem( prev );
            }
            // Restores the menu id of the active page set after the jumps.
            currentMenuId = pendingMenuId;
            return true;
        }

        return super.onOptionsItemSelected( item );
    }

    /**
     * True only for a non-null, non-empty list and 0 ≤ idx < size.
     */
    public static boolean isValidIndex( ArrayList list, int idx ) {

        if ( list == null ) {
            return false;
        }
        if ( list.isEmpty() ) {
            return false;
        }
        if ( idx < 0 ) {
            return false;
        }
        return idx <= list.size() - 1;
    }

    /**
     * Appends to currentMemo; memo references are built piece by piece with it.
     */
    public static void appendMemoText( MainActivity activity, String name ) {
        activity.currentMemo = activity.currentMemo + name;
    }

    /**
     * Makes index the current book. currentBook and chapterCount are set in every case, but only a
     * different book saves the position, moves to chapter 1, redraws the chapter page, loads that
     * chapter and resets the range to all its verses.
     */
    public final void selectBook( int index, String bookName, int total ) {
        currentBook = bookName;
        chapterCount = total;
        if ( bookIndex != index ) {
            bookIndex = index;
            database.updateParaValue( "bookIndex", index );
            chapterIndex = 0;
            database.updateParaValue( "chapterIndex", 0 );
            showChapters( currentBook, chapterCount );

            database.loadChapter( currentBook, chapterIndex + 1, sectionNames );
            totalSections = sectionNames.size() - 1;
            database.updateParaValue( "totalSections", totalSections );

            resetSections();
        }
    }

    /**
     * Opens chapter index when it differs or the range is unset, saving it, loading its verses and
     * selecting all of them; the verse page is redrawn in every case.
     */
    public final void selectChapter( int index ) {
        if ( chapterIndex != index || startSectionIndex < 0 || endSectionIndex < 0 ) {
            chapterIndex = index;
            database.updateParaValue( "chapterIndex", index );
            database.loadChapter( currentBook, chapterIndex + 1, sectionNames );
            totalSections = sectionNames.size() - 1;
            database.updateParaValue( "totalSections", totalSections );

            resetSections();
        }
        showSections();
    }

    /**
     * Asks before removing all items of the list named by listId, which is handed to
     * ClearDialogListener; Cancel does nothing.
     */
    public final void confirmDeleteAll( int listId ) {
        AlertDialog.Builder dialog = new AlertDialog.Builder( this );
        dialog.setTitle( "刪除所有? Delete All?" )
                .setIcon( android.R.drawable.stat_notify_error );
        dialog.setMessage( "按【確定】，所有項目將會被刪除！Press CONFIRM, all items will be deleted." );
        dialog.setPositiveButton( "確定 Confirm", new ClearDialogListener( MainActivity.this, listId ) );
        dialog.setNegativeButton( "取消 Cancel", new NoOpDialogListener() );
        dialog.create().show( );
    }

    /**
     * Asks before removing the selected item of the list named by listId, which is handed to
     * DeleteDialogListener; Cancel does nothing.
     */
    public final void confirmDelete( int listId ) {
        AlertDialog.Builder dialog = new AlertDialog.Builder( this );
        dialog
                .setTitle( "刪除? Delete?" )
                .setIcon( android.R.drawable.stat_notify_error );
        dialog.setMessage( "按【確定】，本項目將會被刪除！Press CONFIRM, this item will be deleted." );
        dialog.setPositiveButton( "確定 Confirm", new DeleteDialogListener( MainActivity.this, listId ) );
        dialog.setNegativeButton( "取消 Cancel", new NoOpDialogListener() );
        dialog.create().show( );
    }

    /**
     * Rebuilds the narrow bar beside the scripture list, one row per list row, and scrolls it to
     * currentSection, also copying currentSection into currentContent.
     */
    public final void showHighlightBar( ArrayList<String> rows ) {

        HighlightBarAdapter adapter = new HighlightBarAdapter( rows );
        RecyclerView highlightRecView =
                findViewById( R.id.contentRecViewHighlightBar );
        highlightRecView.setAdapter( adapter );
        highlightRecView.setLayoutManager( new LinearLayoutManager( this ) );

        currentContent = currentSection;
        if ( currentContent > 0 ) {
            highlightRecView.scrollToPosition( currentContent );
        }
        else {
            highlightRecView.scrollToPosition( 0 );
        }
    }

    /**
     * Lists the hit verses of the chosen search chapter and scrolls to sectionHitIndex; an empty
     * list leaves the view as it was.
     */
    public final void showContentList( ArrayList<String> rows ) {

        if ( rows.isEmpty() == false ) {
            ContentAdapter adapter = new ContentAdapter( rows );
            RecyclerView contentRecView = findViewById( R.id.contentRecView );
            contentRecView.setAdapter( adapter );
            contentRecView.setLayoutManager( new LinearLayoutManager( this ) );

            if ( sectionHitIndex > -1 ) {
                contentRecView.scrollToPosition( sectionHitIndex );
            } else {
                contentRecView.scrollToPosition( 0 );
            }
        }
    }

    /**
     * Rebuilds the bar beside the fulltext list and scrolls it to currentFulltextIndex.
     */
    public final void showFulltextHighlightBar( ArrayList<String> rows ) {

        FulltextHighlightAdapter adapter = new FulltextHighlightAdapter( rows );
        RecyclerView highlightRecView =
                findViewById( R.id.fulltextRecViewHighlightBar );
        highlightRecView.setAdapter( adapter );
        highlightRecView.setLayoutManager( new LinearLayoutManager( this ) );

        highlightRecView.scrollToPosition( currentFulltextIndex );
    }

    /**
     * Installs the eight search pages; FindFragment gets the database, keyword list, search text
     * and mode as they are at this moment. The positions match the search branch of onPageSelected
     * and the page numbers used by the memo buttons.
     */
    public final void showFindPages() {
        pages.clear( );

        pages.add( new FindFragment( database, keywordList, searchText, searchMode ) );
        pages.add( new FindBookFragment() );
        pages.add( new FindChapterFragment() );
        pages.add( new FindContentFragment() );
        pages.add( new FulltextFragment() );
        pages.add( new MemoRecyclerFragment() );
        pages.add( new MemoReadFragment() );
        pages.add( new MemoFulltextFragment() );

        pageTitles.clear( );

        pageTitles.add( getString( R.string.find_str ) );
        pageTitles.add( getString( R.string.books_str ) );
        pageTitles.add( getString( R.string.chapters_str ) );
        pageTitles.add( getString( R.string.content_str ) );
        pageTitles.add( getString( R.string.fulltext_str ) );
        pageTitles.add( getString( R.string.memo_list ) );
        pageTitles.add( getString( R.string.memo_read ) );
        pageTitles.add( getString( R.string.memo_fulltext ) );

        pageCount = setPages( pagerAdapter, pages, pageTitles );
    }

    /**
     * Installs the two start pages: today's verses, filled by onPageScrolled, and the user manual.
     */
    public final void showHomePages() {
        pages.clear( );

        pages.add( new TodayVersesFragment() );
        pages.add( TextPlainFragment.newInstance( "UserManual.txt" ) );

        pageTitles.clear( );

        pageTitles.add( getString( R.string.todayverses_str ) );
        pageTitles.add( getString( R.string.usermanual_str ) );

        pageCount = setPages( pagerAdapter, pages, pageTitles );
    }

    /**
     * Shows or hides the push, remove, delete-all and move buttons of the memo or keyword list to
     * match currentMemo or currentKeyword, writes that text to its view, and returns the list
     * position to select. When the buttons are not in the current views, selectedIdx comes back
     * unchanged.
     */
    public final int refreshMemoButtons( int id, int selectedIdx ) {

        FloatingActionButton pushButton, removeButton;
        Button deleteAllButton;
        TextView textView;
        boolean enableFuncButtons;
        boolean validText = true;

        if ( id == R.id.memoRecView ) {

            /* validate memo list */
            LinearLayout moveButtons = findViewById( R.id.memo_move );
            // Move buttons show only for a memo that is both selected and saved.
            if ( moveButtons != null ) {
                if ( isValidIndex( memoList, memoIndex ) && memoList.contains( currentMemo ) == true ) {
                    moveButtons.setVisibility( View.VISIBLE );
                }
                else {
                    moveButtons.setVisibility( View.GONE );
                }
            }

            pushButton = findViewById( R.id.memo_push_button );
            removeButton = findViewById( R.id.memo_remove_button );
            deleteAllButton = findViewById( R.id.memo_delete_all_button );

            enableFuncButtons = pushButton != null && removeButton != null &&
                    deleteAllButton != null;

            textView = findViewById( R.id.textViewMemo );

            // The shown text drops the =, so a note follows the reference directly.
            String memoString = currentMemo.replace( "=", "" );
            String[] values = memoString.split( ":" );

            /* a reference with an empty or zero part can not be saved */
            for ( int i = 0; i < values.length; i++ ) {
                // Example: book:3:0, built when startSectionIndex was -1, has a zero part and is
                // refused.
                if ( "0".equals( values[ i ] ) || "".equals( values[ i ] ) ) {
                    validText = false;
                }
            }

            if ( enableFuncButtons ) {
                // The memo menu only browses, so all three buttons stay hidden there.
                if ( currentMenuId == R.id.action_memo ) {
                    pushButton.setVisibility( View.GONE );
                    removeButton.setVisibility( View.GONE );
                    deleteAllButton.setVisibility( View.GONE );
                } else {
                    if ( memoList.isEmpty() == false ) {
                        deleteAllButton.setVisibility( View.VISIBLE );
                    } else {
                        deleteAllButton.setVisibility( View.GONE );
                    }

                    // An unsaved valid memo offers push and selects lastMemoIndex; a saved one
                    // offers remove and selects its own position.
                    if ( "".equals( currentMemo ) == false && validText ) {
                        if ( memoList.contains( currentMemo ) == false ) {
                            pushButton.setVisibility( View.VISIBLE );
                            removeButton.setVisibility( View.GONE );
                            selectedIdx = lastMemoIndex;
                        } else {
                            pushButton.setVisibility( View.GONE );
                            removeButton.setVisibility( View.VISIBLE );
                            selectedIdx = memoList.indexOf( currentMemo );
                        }
                        textView.setText( memoString );
                        return selectedIdx;
                    }
                    pushButton.setVisibility( View.GONE );
                    // With no selection the memo text is cleared.
                    if ( selectedIdx == -1 ) {
                        removeButton.setVisibility( View.GONE );
                        currentMemo = "";
                        textView.setText( "" );
                        return selectedIdx;
                    }
                    if ( memoList.isEmpty() == false && memoList.contains( currentMemo ) == true ) {
                        removeButton.setVisibility( View.VISIBLE );
                    } else {
                        removeButton.setVisibility( View.GONE );
                    }
                }
                textView.setText( memoString );
            }
        }
        else if ( id == R.id.keywordRecView ) {

            pushButton = findViewById( R.id.keyword_push_button );
            removeButton = findViewById( R.id.keyword_remove_button );
            deleteAllButton = findViewById( R.id.keyword_delete_all_button );

            enableFuncButtons = pushButton != null && removeButton != null &&
                    deleteAllButton != null;

            textView = findViewById( R.id.textViewKeyword );

            String memo = currentKeyword;

            if ( enableFuncButtons ) {

                if ( findKeywordHistory.isEmpty() == false ) {
                    deleteAllButton.setVisibility( View.VISIBLE );
                }
                else {
                    deleteAllButton.setVisibility( View.GONE );
                }

                // Keywords can only be removed on this page, so push stays hidden; a known keyword
                // selects its position and an unknown one keeps selectedIdx.
                if ( "".equals( memo ) == false ) {
                    boolean contains = findKeywordHistory.contains( memo );
                    pushButton.setVisibility( View.GONE );
                    if ( contains ) {
                        removeButton.setVisibility( View.VISIBLE );
                        selectedIdx = findKeywordHistory.indexOf( memo );
                        textView.setText( memo );
                        return selectedIdx;
                    }
                    removeButton.setVisibility( View.GONE );
                } else {
                    pushButton.setVisibility( View.GONE );
                    if ( selectedIdx == -1 ) {
                        removeButton.setVisibility( View.GONE );
                        currentKeyword = "";
                        textView.setText( "" );
                        return selectedIdx;
                    }
                    removeButton.setVisibility( View.VISIBLE );
                }
                textView.setText( memo );
            }
        }
        return selectedIdx;
    }

    /**
     * Sets the size label for the language and the text size in sp from sizeIndex, which must be 0
     * to 4. fontSize = 2 × index + 16, so 0 gives 16 and 4 gives 24. A language other than 0 to 2
     * leaves the label unchanged.
     */
    public final void applyFontSize( int sizeIndex, int language ) {
        String[] chineseLabels = { "\u66f4\u5c0f", "\u5c0f", "\u4e2d", "\u5927", "\u66f4\u5927" };
        String[] englishLabels = { "smaller", "small", "medium", "big", "bigger" };
        if ( language == 0 ) {
            fontSizeLabel = chineseLabels[ sizeIndex ] + "  " + englishLabels[ sizeIndex ];
        }
        else if ( language == 1 ) {
            fontSizeLabel = chineseLabels[ sizeIndex ];
        }
        else if ( language == 2 ) {
            fontSizeLabel = englishLabels[ sizeIndex ];
        }
        fontSize = sizeIndex * 2 + 16;
    }

    /**
     * Selects position idx in the memo or keyword list, redraws that list, and moves the pager to
     * its page: 4 in the reading set, 5 in the search set, 1 in the settings set. The memo menu
     * stays on its page.
     */
    public final void selectListItem( int id, int idx ) {
        if ( id == R.id.memoRecView ) {
            memoIndex = refreshMemoButtons( id, idx );
            showListView( memoList, id, memoIndex );
        }
        else if ( id == R.id.keywordRecView ) {
            keywordIndex = refreshMemoButtons( id, idx );
            showListView( findKeywordHistory, id, keywordIndex );
        }

        int itemIndex;
        if ( currentMenuId == R.id.action_readbook ) {
            itemIndex = 4;
            pager.setCurrentItem( itemIndex );
        }
        else if ( currentMenuId == R.id.action_find ) {
            itemIndex = 5;
            pager.setCurrentItem( itemIndex );
        }
        else if ( currentMenuId == R.id.action_settings ) {
            itemIndex = 1;
            pager.setCurrentItem( itemIndex );
        }
    }

    /**
     * Drops the selected book, chapter, verse, range and memo so the next pages start from the
     * first hit; searchText and the result lists are kept.
     */
    public final void clearSearch() {
        currentSearchBook = "";
        lastSearchBook = "";
        bookHitIndex = chapterHitIndex = sectionHitIndex = hitStartSection = -1;
        selectedFulltext = rangeStart = rangeEnd = -1;
        hitIndex = memoIndex = -1;
        currentMemo = "";
    }

    /**
     * Only fulltext rows get spans: a grey background on the anchor verse, rangeColor text inside
     * the range, a FulltextSpan for taps, and a highlightColor background on every
     * case-insensitive match of each search word in hit verses. Any other list gets its text back
     * without spans.
     */
    public final void highlightKeywords( int listId, TwoTextViewHolder viewHolder, TextView textView, int pos,
                                         String keywords, int color ) {
        String text = textView.getText().toString();
        SpannableStringBuilder builder = new SpannableStringBuilder( text );
        if ( listId == R.id.fulltextRecView ) {
            textView.setMovementMethod( LinkMovementMethod.getInstance() );
            int textColor = pos >= rangeStart && pos <= rangeEnd ? rangeColor : Color.BLACK;
            if ( pos == selectedFulltext ) {
                builder.setSpan( new BackgroundColorSpan( Color.LTGRAY ), 0, text.length(),
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE );
            }
            else {
                viewHolder.itemView.setBackgroundColor( Color.TRANSPARENT );
            }
            builder.setSpan( new FulltextSpan( pos, textColor ), 0, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE );
            String[] words = keywords.split( " " );
            for ( int k = 0; k < words.length; k++ ) {
                if ( words[ k ].length() > 0 && searchSectionNumbers.contains( Integer.toString( pos ) ) ) {
                    // Pattern.quote makes each word match literally.
                    Matcher matcher = Pattern.compile( Pattern.quote( words[ k ].trim() ), Pattern.CASE_INSENSITIVE )
                            .matcher( text );
                    while ( matcher.find() ) {
                        builder.setSpan( new BackgroundColorSpan( color ), matcher.start(), matcher.end(),
                                Spanned.SPAN_INCLUSIVE_INCLUSIVE );
                    }
                }
            }
        }
        textView.setText( builder );
    }

    /**
     * Rebuilds a scripture line's spans: a background when the verse's flag is 1, rangeColor text
     * inside the range, a HighlightSpan for taps, and color on each bracketed note and the
     * character before it.
     */
    public final void highlightMarkedText( TwoTextViewHolder viewHolder, TextView textView, int pos, int color ) {
        String text = textView.getText().toString();
        SpannableStringBuilder builder = new SpannableStringBuilder( text );
        textView.setMovementMethod( LinkMovementMethod.getInstance() );
        int mark = sectionHighlights.get( pos );
        builder.setSpan( mark == 1 ? new BackgroundColorSpan( highlightBackground ) : new BackgroundColorSpan( Color.TRANSPARENT ),
                0, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE );
        // pos is a verse number and the range is zero-based, hence pos - 1. Example: range 4 to 6
        // colors verses 5 to 7.
        int textColor = pos - 1 >= startSectionIndex && pos - 1 <= endSectionIndex ? rangeColor : Color.BLACK;
        builder.setSpan( new HighlightSpan( viewHolder, textView, builder, pos, text, textColor ),
                0, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE );

        /* mark the text between 【 and 】 */
        ArrayList<Integer> openMarks = new ArrayList<Integer>();
        Matcher matcher = Pattern.compile( "\u3010", Pattern.CASE_INSENSITIVE ).matcher( text );
        while ( matcher.find() ) {
            openMarks.add( matcher.start() );
        }
        ArrayList<Integer> closeMarks = new ArrayList<Integer>();
        Matcher closeMatcher = Pattern.compile( "\u3011", Pattern.CASE_INSENSITIVE ).matcher( text );
        while ( closeMatcher.find() ) {
            closeMarks.add( closeMatcher.start() );
        }
        // The k-th opening bracket is paired with the k-th closing one.
        for ( int k = 0; k < openMarks.size(); k++ ) {
            builder.setSpan( new BackgroundColorSpan( color ), openMarks.get( k ) + 1, closeMarks.get( k ),
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE );
        }
        /* and the character in front of 【 */
        for ( int k = 0; k < openMarks.size(); k++ ) {
            builder.setSpan( new BackgroundColorSpan( color ), openMarks.get( k ) - 1, openMarks.get( k ),
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE );
        }
        textView.setText( builder );
    }

    /**
     * Selects the whole open chapter: range 0 to totalSections - 1, current row 1 as the first
     * verse, and saves the range and contentIndex. Example: 31 verses give 0 to 30.
     */
    public final void resetSections() {
        startSectionIndex = 0;
        endSectionIndex = totalSections - 1;
        currentSection = 1;
        currentContent = 0;
        database.updateParaValue( "startSectionIndex", 0 );
        database.updateParaValue( "endSectionIndex", endSectionIndex );
        database.updateParaValue( "contentIndex", currentContent );
    }

    /**
     * Moves the content page to hit chapter idx. The first selectSearchHit sets the book and
     * chapter that loadSearchSections needs; when the old verse position is valid there, the hits
     * are listed, the selection restarts at the first hit verse, and selectSearchHit runs again to
     * take selectedFulltext from it.
     */
    public final void selectSearchChapter( int idx ) {
        selectSearchHit( idx );
        loadSearchSections();
        if ( isValidIndex( searchSectionNumbers, sectionHitIndex ) ) {
            showContentList( searchSectionNumbers );
            lastSearchBook = currentSearchBook;
            sectionHitIndex = 0;
            selectedFulltext = -1;
            rangeStart = -1;
            rangeEnd = -1;
            hitStartSection = Integer.parseInt( searchSectionNumbers.get( 0 ) );
            currentFulltextIndex = 1;
            selectSearchHit( idx );
        }
    }

    /**
     * Fills searchChapterNames with the chapters of currentSearchBook's result row, stopping at
     * the first row for that book. Example: A tab 1:2,5;3:1 gives 1 and 3. With no such row the
     * list stays empty.
     */
    public final void loadSearchChapters() {

        searchChapterNames.clear();
        for ( int i = 0; i < searchRows.size(); i++ ) {
            String bookAll = searchRows.get( i );
            String[] values = bookAll.split( "\t" );
            if ( values[ 0 ].equals( currentSearchBook ) == false ) {
                continue;
            }
            values = values[ 1 ].split( ";" );
            for ( int j = 0; j < values.length; j++ ) {
                String[] chapterAll = values[ j ].split( ":" );
                if ( chapterAll[ 0 ].length() > 0 ) {
                    searchChapterNames.add( chapterAll[ 0 ] );
                }
            }
            return;
        }
    }

    /**
     * Fills searchSectionNumbers with the hit verses, as strings, of chapter chapterHitIndex of
     * currentSearchBook. Example: row A tab 1:2,5;3:1 with chapterHitIndex 0 gives 2 and 5. A
     * non-negative chapterHitIndex must be below searchChapterNames.size(); a negative one leaves
     * the list empty.
     */
    public final void loadSearchSections() {
        searchSectionNumbers.clear();
        boolean found = false;
        for ( int i = 0; i < searchRows.size(); i++ ) {
            String bookAll = searchRows.get( i );
            String[] values = bookAll.split( "\t" );
            if ( values[ 0 ].equals( currentSearchBook ) ) {
                String chapterAll;
                values = values[ 1 ].split( ";" );
                for ( int j = 0; j < values.length; j++ ) {
                    chapterAll = values[ j ];
                    String[] sections = chapterAll.split( ":" );
                    if ( (sections[ 0 ]).length() > 0 ) {
                        if ( chapterHitIndex >= 0 ) {
                            String chapterNumber = searchChapterNames.get( chapterHitIndex );
                            if ( sections[ 0 ].equals( chapterNumber ) ) {
                                sections = sections[ 1 ].split( "," );
                                for ( int k = 0; k < sections.length; k++ ) {
                                    searchSectionNumbers.add( sections[ k ] );
                                }
                                found = true;
                            }
                        }
                    }
                    if ( found ) {
                        break;
                    }
                }
            }
            if ( found ) {
                break;
            }
        }
    }

    /**
     * Opens chapter index of the current book on the scripture page; callers set chapterIndex
     * first, since that field is what is saved. currentSection 0 makes showContent start at the
     * top before resetSections selects the whole chapter and sets the current row to 1.
     */
    public final void openChapter( int index ) {
        database.updateParaValue( "chapterIndex", chapterIndex );
        database.loadChapter( currentBook, index + 1, sectionNames );
        totalSections = sectionNames.size() - 1;
        currentSection = 0;
        showContent( sectionNames );
        resetSections();
        TextView title = findViewById( R.id.currentTitle );
        if ( title != null ) {
            title.setText( getSectionLabel( currentBook ) );
        }
    }

    @Override
    public final void onConfigurationChanged( Configuration configuration ) {
        super.onConfigurationChanged( configuration );
    }

    @Override
    public final boolean onCreateOptionsMenu( Menu menu ) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater( ).inflate( R.menu.menu_main, menu );
        // Must run before onOptionsItemSelected, which uses languageMenuItem without a check.
        languageMenuItem = menu.findItem( R.id.action_language );
        languageMenuItem.setVisible( false );
        return true;
    }

    /**
     * Two back presses within 2000 ms quit: the first shows a toast and records the time, the
     * second finishes and ends the process. Example: presses at 0 and 1500 ms quit; at 0 and 2500
     * ms the second only shows the toast again.
     */
    @Override
    public final boolean onKeyDown( int keyCode, KeyEvent event ) {
        /* press back twice within two seconds to quit */
        if ( keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN ) {
            if ( System.currentTimeMillis() - lastBackPressTime > 2000L ) {
                Toast.makeText( getApplicationContext(),
                        "\u518d\u6309\u4e00\u6b21\u9000\u51fa\u6b64\u61c9\u7528\u7a0b\u5f0f Press once again will quit this APP",
                        Toast.LENGTH_SHORT ).show();
                lastBackPressTime = System.currentTimeMillis();
            }
            else {
                finish();
                System.exit( 0 );
            }
            return true;
        }
        return super.onKeyDown( keyCode, event );
    }

    /**
     * Retitles the menu in the current language each time it is prepared, hides the language item,
     * and keeps the menu for the find button and onPageScrolled.
     */
    @Override
    public final boolean onPrepareOptionsMenu( Menu menu ) {
        setMenuTitle( menu.findItem( R.id.action_about ), "\u95dc\u65bc", "About", languageIndex );
        setMenuTitle( menu.findItem( R.id.action_find ), "\u641c\u5c0b", "Find", languageIndex );
        setMenuTitle( menu.findItem( R.id.action_find_figure ), "\u4eba\u7269", "Figure", languageIndex );
        setMenuTitle( menu.findItem( R.id.action_find_place ), "\u5730\u65b9", "Place", languageIndex );
        setMenuTitle( menu.findItem( R.id.action_settings ), "\u8a2d\u7f6e", "Settings", languageIndex );
        setMenuTitle( menu.findItem( R.id.action_todayverses ), "\u4eca\u65e5\u7d93\u6587", "Today Verses", languageIndex );
        setMenuTitle( menu.findItem( R.id.action_memo ), "\u5099\u5fd8\u6e05\u55ae", "Memo List", languageIndex );
        languageMenuItem = menu.findItem( R.id.action_language );
        languageMenuItem.setVisible( false );
        this.menu = menu;
        return super.onPrepareOptionsMenu( menu );
    }

    /**
     * Binds a MemoAdapter for rows into the RecyclerView with id and scrolls to selectedIdx or the
     * top; an empty list leaves the old adapter in place.
     */
    public final void showListView( ArrayList<String> rows, int id, int selectedIdx ) {

        if ( rows.isEmpty() == false ) {
            if ( rows.size() > 0 ) {

                MemoAdapter memoAdapter = new MemoAdapter( rows, id, selectedIdx );
                RecyclerView memoRecView = findViewById( id );
                memoRecView.setAdapter( memoAdapter );
                memoRecView.setLayoutManager( new LinearLayoutManager( this ) );

                if ( selectedIdx >= 0 ) {
                    memoRecView.scrollToPosition( selectedIdx );
                } else {
                    memoRecView.scrollToPosition( 0 );
                }
            }
        }
    }

    /**
     * Lists memos or keywords as numbered rows with the second text line hidden, tinting the
     * selected row.
     */
    public final class MemoAdapter extends RecyclerView.Adapter {

        public ArrayList<String> items;
        public final MainActivity activity = MainActivity.this;
        public int listId;
        public int selectedIndex;

        public MemoAdapter( ArrayList<String> items, int listId, int selectedIndex ) {
            this.items = items;
            this.listId = listId;
            this.selectedIndex = selectedIndex;
        }

        @Override
        public final void onBindViewHolder( RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int pos ) {
            TwoTextViewHolder viewHolder = (TwoTextViewHolder)holder;
            String memo = items.get( pos );
            String reference;
            String note;
            // A memo splits at = into reference and note; the number is the one-based position.
            // Example: X:3:5=note at position 0 shows 1. X:3:5 followed by the note.
            if ( memo.indexOf( "=" ) == -1 ) {
                reference = memo;
                note = "";
            }
            else {
                String[] values = memo.split( "=" );
                reference = values[ 0 ];
                note = values[ 1 ];
            }
            String html = Integer.toString( pos + 1 ) + ". <font color=blue>" + reference + "</font>";
            if ( note != "" ) {
                html = html + "  " + note;
            }
            viewHolder.firstText.setText( Html.fromHtml( html ) );
            viewHolder.firstText.setGravity( Gravity.LEFT );
            viewHolder.secondText.setTextSize( 0.0F );
            viewHolder.secondText.setPadding( 0, 0, 0, 0 );
            // The selected row is tinted only while currentMemo is saved in memoList.
            if ( selectedIndex == pos && memoList.contains( currentMemo ) ) {
                viewHolder.itemView.setBackgroundColor( 0xFFF0EEFF );
            }
            else {
                viewHolder.itemView.setBackgroundColor( Color.WHITE );
            }
            // RecordClickListener gets this adapter, the position and the row text.
            viewHolder.itemView.setOnClickListener( new RecordClickListener( this, pos, memo ) );
        }

        @Override
        public final int getItemCount() {
            return items.size();
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType ) {
            return new TwoTextViewHolder( LayoutInflater.from( parent.getContext() )
                    .inflate( R.layout.item_2_rows, parent, false ) );
        }
    }

    /**
     * Clickable span over a whole scripture line; it keeps the builder and view it was made for so
     * a double tap can recolor them in place.
     */
    public final class HighlightSpan extends ClickableSpan {

        /**
         * Kept per span, so both taps of a double tap must land on the same span.
         */
        public long lastClickTime;
        public TwoTextViewHolder viewHolder;
        public TextView textView;
        public SpannableStringBuilder builder;
        public int index;
        public String text;
        public int color;

        public HighlightSpan( TwoTextViewHolder view, TextView textView, SpannableStringBuilder builder, int idx, String text, int color ) {
            this.viewHolder = view;
            this.textView = textView;
            this.builder = builder;
            this.index = idx;
            this.text = text;
            this.color = color;
        }

        /* a double tap toggles the highlight of the verse */
        @Override
        public final void onClick( View widget ) {
            // Two taps within 500 ms count as a double tap. The flag is flipped in memory and in
            // ContentTable, then both lines are rebuilt by highlightMarkedText, which also
            // replaces this span.
            if ( SystemClock.elapsedRealtime() - lastClickTime < 500L ) {
                int flag = 0;
                if ( sectionHighlights.get( index ) == 1 ) {
                    builder.setSpan( new BackgroundColorSpan( Color.TRANSPARENT ), 0, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE );
                }
                else {
                    builder.setSpan( new BackgroundColorSpan( highlightBackground ), 0, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE );
                    flag = 1;
                }
                sectionHighlights.set( index, flag );
                String condition = "BookName = '" + currentBook + "'"
                        + " AND ChapterIndex = " + ( chapterIndex + 1 )
                        + " AND SectionIndex = " + index;
                String sql = "UPDATE ContentTable" + " SET Highlight = " + flag + " WHERE " + condition;
                database.database.execSQL( sql );
                textView.setText( builder );
                highlightMarkedText( this.viewHolder, this.viewHolder.firstText, index, highlightColor );
                highlightMarkedText( this.viewHolder, this.viewHolder.secondText, index, highlightColor );
            }
            lastClickTime = SystemClock.elapsedRealtime();

            // Every tap makes this verse current and redraws the side bar.
            currentSection = index;
            if ( sectionNames != null ) {
                showHighlightBar( sectionNames );
            }
        }

        /**
         * Draws in the given color without the underline that ClickableSpan adds by default.
         */
        @Override
        public final void updateDrawState( TextPaint textPaint ) {
            super.updateDrawState( textPaint );
            textPaint.setColor( color );
            textPaint.setUnderlineText( false );
        }
    }

    /**
     * Clickable span over a whole fulltext line, colored by its range state.
     */
    public final class FulltextSpan extends ClickableSpan {

        public long lastClickTime;
        public int index;
        public int color;

        public FulltextSpan( int index, int color ) {
            this.index = index;
            this.color = color;
        }

        /* a double tap starts the verse range at this verse */
        @Override
        public final void onClick( View widget ) {
            // A double tap within 500 ms makes this verse the new end point for showFulltext,
            // which widens the range towards it. Every tap moves the side-bar marker to this
            // verse.
            if ( SystemClock.elapsedRealtime() - lastClickTime < 500L ) {
                hitStartSection = index;
                showFulltext( MainActivity.this, fulltextRows, index );
            }
            lastClickTime = SystemClock.elapsedRealtime();
            currentFulltextIndex = index;
            showFulltextHighlightBar( fulltextRows );
        }

        @Override
        public final void updateDrawState( TextPaint textPaint ) {
            super.updateDrawState( textPaint );
            textPaint.setColor( color );
            textPaint.setUnderlineText( false );
        }
    }

    /**
     * Lists the books with hits as number and name in the chosen languages, one line each, with
     * the selected book grey; two BibleTable lookups run per bound row.
     */
    public final class KeywordBookAdapter extends RecyclerView.Adapter {

        public ArrayList<String> items;
        public final MainActivity activity = MainActivity.this;

        public KeywordBookAdapter( ArrayList<String> items ) {
            this.items = items;
        }

        @Override
        public final void onBindViewHolder( RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int pos ) {
            TwoTextViewHolder viewHolder = (TwoTextViewHolder)holder;

            String bookName = items.get( pos );

            String bookNumber = database.queryValue(
                    "BibleTable", "BookName = '" + bookName + "'", "BookIndex" );
            String englishName = database.queryValue(
                    "BibleTable", "BookName = '" + bookName + "'", "EnglishName" );

            String chineseText = bookNumber + ". " + bookName;
            String englishText = bookNumber + ". " + englishName;

            bindVerseRow(
                    MainActivity.this,
                    0,
                    viewHolder,
                    pos,
                    false, chineseText, englishText,
                    languageIndex,
                    false, true );

            if ( bookHitIndex == pos ) {
                viewHolder.itemView.setBackgroundColor( Color.LTGRAY );
            }
            else {
                viewHolder.itemView.setBackgroundColor( Color.WHITE );
            }

            // BookClickListener gets the position, the book name and 1 as its last argument.
            viewHolder.itemView.setOnClickListener(
                    new BookClickListener( this, pos, bookName, 1 ) );
        }

        @Override
        public final int getItemCount() {
            return items.size();
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType ) {
            return new TwoTextViewHolder( LayoutInflater.from( parent.getContext() ).inflate( R.layout.item_2_rows, parent, false ) );
        }
    }

    /**
     * Lists all books from bibleRows, with field 1 as the number, field 0 the Chinese name and
     * field 4 the English name; the current book is grey.
     */
    public final class BookAdapter extends RecyclerView.Adapter {

        public ArrayList<String> items;
        public final MainActivity activity = MainActivity.this;

        public BookAdapter( ArrayList<String> items ) {
            this.items = items;
        }

        @Override
        public final void onBindViewHolder( RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int pos ) {
            TwoTextViewHolder viewHolder = (TwoTextViewHolder)holder;

            String[] values = items.get( pos ).split( "\t" );

            String chineseText = values[ 1 ] + ". " + values[ 0 ];
            String englishText = values[ 1 ] + ". " + values[ 4 ];

            bindVerseRow(
                    MainActivity.this,
                    0,
                    viewHolder,
                    pos,
                    false, chineseText, englishText,
                    languageIndex,
                    false, true );

            if ( bookIndex == pos ) {
                viewHolder.itemView.setBackgroundColor( Color.LTGRAY );
            }
            else {
                viewHolder.itemView.setBackgroundColor( Color.WHITE );
            }

            viewHolder.itemView.setOnClickListener(
                    new BookClickListener( this, pos, values, 0 ) );
        }

        @Override
        public final int getItemCount() {
            return items.size();
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType ) {
            return new TwoTextViewHolder( LayoutInflater.from( parent.getContext() ).inflate( R.layout.item_2_rows, parent, false ) );
        }
    }

    /**
     * Lists the hit chapters of currentSearchBook, each with its first verse as a one-line
     * preview; three database lookups run per bound row.
     */
    public final class KeywordChapterAdapter extends RecyclerView.Adapter {

        public ArrayList<String> items;
        public final MainActivity activity = MainActivity.this;

        public KeywordChapterAdapter( ArrayList<String> items ) {
            this.items = items;
        }

        @Override
        public final void onBindViewHolder( RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int pos ) {
            TwoTextViewHolder viewHolder = (TwoTextViewHolder)holder;

            String sequence = items.get( pos );

            String bookEnglishName = database.queryValue(
                    "BibleTable", "BookName = '" + currentSearchBook + "'", "EnglishName" );

            String condition =
                    "BookName = '" + currentSearchBook + "'" +
                    " AND ChapterIndex = '" + sequence + "'" +
                    " AND SectionIndex = '1'";
            String chineseText = sequence + " " + database.queryValue(
                    "ContentTable", condition, "ContentChinese" );
            String englishText = sequence + " " + database.queryValue(
                    "ContentTable", condition, "ContentEnglish" );

            bindVerseRow(
                    MainActivity.this,
                    0,
                    viewHolder, pos,
                    false, chineseText, englishText,
                    languageIndex,
                    false, true );

            if ( chapterHitIndex == pos ) {
                viewHolder.itemView.setBackgroundColor( Color.LTGRAY );
            }
            else {
                viewHolder.itemView.setBackgroundColor( Color.WHITE );
            }

            // NavigationClickListener gets the position and 2 as its second argument.
            viewHolder.itemView.setOnClickListener(
                    new NavigationClickListener( pos, 2, this ) );
        }

        @Override
        public final int getItemCount() {
            return items.size();
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType ) {
            return new TwoTextViewHolder( LayoutInflater.from( parent.getContext() ).inflate( R.layout.item_2_rows, parent, false ) );
        }
    }

    /**
     * Lists the chapters of currentBook with their first verse as a one-line preview; the chapter
     * number comes from the third comma field of each row.
     */
    public final class ChapterAdapter extends RecyclerView.Adapter {

        public ArrayList<String> items;
        public final MainActivity activity = MainActivity.this;

        public ChapterAdapter( ArrayList<String> items ) {
            this.items = items;
        }

        @Override
        public final void onBindViewHolder( RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int pos ) {
            TwoTextViewHolder viewHolder = (TwoTextViewHolder)holder;

            String[] values = items.get( pos ).split( "," );
            int sequence = Integer.parseInt( values[ 2 ] );

            String condition =
                    "BookName = '" + currentBook + "'" +
                    " AND ChapterIndex = '" + sequence + "'" +
                    " AND SectionIndex = '1'";
            String chineseText = sequence + " " + database.queryValue(
                    "ContentTable", condition, "ContentChinese" );
            String englishText = sequence + " " + database.queryValue(
                    "ContentTable", condition, "ContentEnglish" );

            bindVerseRow(
                    MainActivity.this,
                    0,
                    viewHolder, pos, false,
                    chineseText, englishText,
                    languageIndex,
                    false, true );

            if ( chapterIndex == pos ) {
                viewHolder.itemView.setBackgroundColor( Color.LTGRAY );
            }
            else {
                viewHolder.itemView.setBackgroundColor( Color.WHITE );
            }

            viewHolder.itemView.setOnClickListener(
                    new NavigationClickListener( pos, 1, this ) );
        }

        @Override
        public final int getItemCount() {
            return items.size();
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType ) {
            return new TwoTextViewHolder( LayoutInflater.from( parent.getContext() ).inflate( R.layout.item_2_rows, parent, false ) );
        }
    }

    /**
     * Shows the hit chapter: row 0 is a grey title with book and chapter, and the other rows are
     * verses whose fields 2, 3 and 4 are the verse number, Chinese and English text.
     */
    public final class FulltextAdapter extends RecyclerView.Adapter {

        public ArrayList<String> items;

        public FulltextAdapter( ArrayList<String> items ) {
            this.items = items;
        }

        @Override
        public final void onBindViewHolder( RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int pos ) {
            TwoTextViewHolder viewHolder = (TwoTextViewHolder)holder;

            String[] values = items.get( pos ).split( "\t" );
            String chapterName = searchChapterNames.get( chapterHitIndex );

            String chineseText = values[ 2 ] + " " + values[ 3 ];
            String englishText = values[ 2 ] + " " + values[ 4 ];

            if ( pos == 0 ) {
                /* title row */
                String verseTitle = currentSearchBook + " : " + chapterName;
                String englishVerseTitle = database.queryValue(
                        "BibleTable", "BookName = '" + currentSearchBook + "'", "EnglishName" ) + " : " + chapterName;

                if ( languageIndex != 0 && languageIndex != 1 ) {
                    viewHolder.firstText.setTextSize( 0.0F );
                    viewHolder.firstText.setPadding( 0, 0, 0, 0 );
                }
                else {
                    viewHolder.firstText.setTextSize( fontSize );
                    viewHolder.firstText.setText( verseTitle );
                    viewHolder.firstText.setTextColor( Color.WHITE );
                }
                if ( languageIndex != 0 && languageIndex != 2 ) {
                    viewHolder.secondText.setTextSize( 0.0F );
                    viewHolder.secondText.setPadding( 0, 0, 0, 0 );
                }
                else {
                    viewHolder.secondText.setTextSize( fontSize );
                    viewHolder.secondText.setText( englishVerseTitle );
                    viewHolder.secondText.setTextColor( Color.WHITE );
                }

                viewHolder.itemView.setBackgroundColor( Color.GRAY );
            }
            else {
                // Verse rows pass the fulltext list id, so highlightKeywords adds the range
                // colors, tap spans and search-word marks.
                bindVerseRow(
                        MainActivity.this,
                        R.id.fulltextRecView,
                        viewHolder, pos, false, chineseText, englishText,
                        languageIndex,
                        true, false );
                viewHolder.itemView.setBackgroundColor( Color.TRANSPARENT );
            }
        }

        @Override
        public final int getItemCount() {
            return items.size();
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType ) {
            return new TwoTextViewHolder( LayoutInflater.from( parent.getContext() ).inflate( R.layout.item_2_rows, parent, false ) );
        }
    }

    /**
     * Side bar for the fulltext page: one thin row per verse, sized so all verse rows together
     * match the fulltext list's height. Example: 1200 px and 31 rows give 1200 ÷ 30 = 40 px per
     * row.
     */
    public final class FulltextHighlightAdapter extends RecyclerView.Adapter {

        public ArrayList<String> items;
        public final MainActivity activity = MainActivity.this;

        public FulltextHighlightAdapter( ArrayList<String> items ) {
            this.items = items;
        }

        @Override
        public final void onBindViewHolder( RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int pos ) {
            TwoColumnViewHolder viewHolder = (TwoColumnViewHolder)holder;

            RecyclerView fulltextRecView =
                    findViewById( R.id.fulltextRecView );

            int len = items.size() - 1;
            int h = fulltextRecView.getHeight() / len;

            viewHolder.textLeft.setText( "" );

            if ( pos == 0 ) {
                viewHolder.textLeft.setPadding( 0, 0, 0, 0 );
                viewHolder.textRight.setPadding( 0, 0, 0, 0 );
            }
            else {
                viewHolder.textLeft.setHeight( h );
                viewHolder.textRight.setHeight( h );

                // Colors are applied in order and later ones win: hit verses get highlightColor,
                // or selectedBackground for the anchor; the range overrides the right column; the
                // current row overrides both.
                if ( searchSectionNumbers.contains( Integer.toString( pos ) ) ) {
                    if ( pos == selectedFulltext ) {
                        viewHolder.textLeft.setBackgroundColor( selectedBackground );
                        viewHolder.textRight.setBackgroundColor( selectedBackground );
                    } else {
                        viewHolder.textLeft.setBackgroundColor( highlightColor );
                        viewHolder.textRight.setBackgroundColor( highlightColor );
                    }
                }

                if ( pos >= rangeStart && pos <= rangeEnd ) {
                    viewHolder.textRight.setBackgroundColor( rangeColor );
                }

                if ( pos == currentFulltextIndex ) {
                    viewHolder.textLeft.setBackgroundColor( selectedColor );
                    viewHolder.textRight.setBackgroundColor( selectedColor );
                }

                viewHolder.itemView.setOnClickListener( new FulltextBarClickListener( this, pos ) );
            }
        }

        @Override
        public final int getItemCount() {
            return items.size();
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType ) {
            return new TwoColumnViewHolder( LayoutInflater.from( parent.getContext() ).inflate( R.layout.item_2_cols, parent, false ) );
        }
    }

    /**
     * Lists the hit verses of the chosen chapter; each item is a verse number string whose two
     * texts are queried from ContentTable.
     */
    public final class ContentAdapter extends RecyclerView.Adapter {

        public ArrayList<String> items;
        public final MainActivity activity = MainActivity.this;

        public ContentAdapter( ArrayList<String> items ) {
            this.items = items;
        }

        @Override
        public final void onBindViewHolder( RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int pos ) {
            TwoTextViewHolder viewHolder = (TwoTextViewHolder)holder;

            String sectionNumber = items.get( pos );
            String chapterNumber = searchChapterNames.get( chapterHitIndex );
            String chineseText, englishText;

            String verse = "BookName = '" + currentSearchBook + "'";
            verse += " AND ChapterIndex = " + chapterNumber;
            verse += " AND SectionIndex = " + Integer.parseInt( sectionNumber );
            chineseText = sectionNumber + " " + database.queryValue(
                    "ContentTable", verse, "ContentChinese" );
            englishText = sectionNumber + " " + database.queryValue(
                    "ContentTable", verse, "ContentEnglish" );
            // markKeywords is passed with list id 0, which highlightKeywords treats as a list
            // without spans.
            bindVerseRow(
                    MainActivity.this,
                    0,
                    viewHolder,
                    pos,
                    false,
                    chineseText, englishText,
                    languageIndex,
                    true, false );
            if ( sectionHitIndex == pos ) {
                viewHolder.itemView.setBackgroundColor( Color.LTGRAY );
            }
            else {
                viewHolder.itemView.setBackgroundColor( Color.WHITE );
            }
            // ItemClickListener gets the position, the verse number and 1 as its last argument.
            viewHolder.itemView.setOnClickListener( new ItemClickListener( this, pos, sectionNumber, 1 ) );
        }

        @Override
        public final int getItemCount() {
            return items.size();
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType ) {
            return new TwoTextViewHolder( LayoutInflater.from( parent.getContext() ).inflate( R.layout.item_2_rows, parent, false ) );
        }
    }

    /**
     * Shows the open chapter: row 0 is a grey title, and the other rows are verses bound with
     * their highlight flags, the range color and the phonics option.
     */
    public final class VerseAdapter extends RecyclerView.Adapter {

        public ArrayList<String> items;

        public VerseAdapter( ArrayList<String> items ) {
            this.items = items;
        }

        @Override
        public final void onBindViewHolder( RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int pos ) {
            TwoTextViewHolder viewHolder = (TwoTextViewHolder)holder;

            String[] values = items.get( pos ).split( "\t" );

            String chineseText = values[ 2 ] + " " + values[ 3 ];
            String englishText = values[ 2 ] + " " + values[ 4 ];

            if ( pos == 0 ) {
                /* title row */
                int chapterNumber = chapterIndex + 1;
                String verseTitle = currentBook + " : " + Integer.toString( chapterNumber );
                String englishVerseTitle = database.queryValue(
                        "BibleTable", "BookName = '" + currentBook + "'", "EnglishName" )
                        + " : " + Integer.toString( chapterNumber );

                /* show the author of a psalm */
                if ( "詩篇".equals( currentBook ) ) {
                    // For the one book named in this check, the title adds the author from
                    // PsalmsAuthorTable when one is stored for the chapter.
                    String author = database.queryValue( "PsalmsAuthorTable",
                            "Chapter = '" + Integer.toString( chapterNumber ) + "'",
                            "Author" );
                    if ( author.equals( "" ) == false ) {
                        String englishAuthor = database.queryValue( "PsalmsAuthorTable",
                                "Chapter = '" + Integer.toString( chapterNumber ) + "'",
                                "English" );
                        verseTitle += "（" + author + "）";
                        englishVerseTitle += "（" + englishAuthor + "）";
                    }
                }

                // Title lines follow the same language rule as bindVerseRow.
                if ( languageIndex != 0 && languageIndex != 1 ) {
                    viewHolder.firstText.setTextSize( 0.0F );
                    viewHolder.firstText.setPadding( 0, 0, 0, 0 );
                }
                else {
                    viewHolder.firstText.setTextSize( fontSize );
                    viewHolder.firstText.setText( verseTitle );
                    viewHolder.firstText.setTextColor( Color.WHITE );
                }
                if ( languageIndex != 0 && languageIndex != 2 ) {
                    viewHolder.secondText.setTextSize( 0.0F );
                    viewHolder.secondText.setPadding( 0, 0, 0, 0 );
                }
                else {
                    viewHolder.secondText.setTextSize( fontSize );
                    viewHolder.secondText.setText( englishVerseTitle );
                    viewHolder.secondText.setTextColor( Color.WHITE );
                }

                viewHolder.itemView.setBackgroundColor( Color.GRAY );
            }
            else {
                bindVerseRow(
                        MainActivity.this,
                        0, viewHolder, pos, true, chineseText, englishText,
                        languageIndex,
                        false, false );
                viewHolder.itemView.setBackgroundColor( Color.TRANSPARENT );
            }
        }

        @Override
        public final int getItemCount() {
            return items.size();
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType ) {
            return new TwoTextViewHolder( LayoutInflater.from( parent.getContext() ).inflate( R.layout.item_2_rows, parent, false ) );
        }
    }

    /**
     * Side bar for the scripture page: row heights split the scripture list's height over
     * totalSections so the bar spans the chapter. Example: 1550 px and 31 verses give 50 px rows.
     * Nothing is bound while totalSections is 0.
     */
    public final class HighlightBarAdapter extends RecyclerView.Adapter {

        public ArrayList<String> items;
        public final MainActivity activity = MainActivity.this;

        public HighlightBarAdapter( ArrayList<String> items ) {
            this.items = items;
        }

        @Override
        public final void onBindViewHolder( RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int pos ) {
            TwoColumnViewHolder viewHolder = (TwoColumnViewHolder)holder;

            if ( totalSections > 0 ) {
                RecyclerView contentRecView =
                        findViewById( R.id.contentRecView );
                int h = contentRecView.getHeight() / totalSections;

                viewHolder.textLeft.setText( "" );

                if ( pos == 0 ) {
                    viewHolder.textLeft.setPadding( 0, 0, 0, 0 );
                    viewHolder.textRight.setPadding( 0, 0, 0, 0 );
                }
                else {
                    viewHolder.textLeft.setHeight( h );
                    viewHolder.textRight.setHeight( h );

                    // Later colors win: the highlight flag colors both columns, the range
                    // overrides the right column, and the current verse overrides both.
                    int mark = sectionHighlights.get( pos );
                    if ( mark == 1 ) {
                        viewHolder.textLeft.setBackgroundColor( highlightBackground );
                        viewHolder.textRight.setBackgroundColor( highlightBackground );
                    }
                    if ( pos - 1 >= startSectionIndex && pos - 1 <= endSectionIndex ) {
                        viewHolder.textRight.setBackgroundColor( rangeColor );
                    }

                    if ( pos == currentSection ) {
                        viewHolder.textLeft.setBackgroundColor( selectedColor );
                        viewHolder.textRight.setBackgroundColor( selectedColor );
                    }

                    // SectionClickListener gets the position and 1 as its second argument.
                    viewHolder.itemView.setOnClickListener(
                            new SectionClickListener( pos, 1, this ) );
                }
            }
        }

        @Override
        public final int getItemCount() {
            return items.size();
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType ) {
            return new TwoColumnViewHolder( LayoutInflater.from( parent.getContext() ).inflate( R.layout.item_2_cols, parent, false ) );
        }
    }
}
