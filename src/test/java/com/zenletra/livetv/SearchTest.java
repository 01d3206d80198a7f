/*
 * Runs the search screen from home in two ways, the search button and the keyboard's search
 * action, and checks the listed names or the empty-result text. Both tests go through
 * openSearchTab, which taps the search tab and waits until SearchFragment is the fragment shown.
 */
package com.zenletra.livetv;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.zenletra.livetv.Fragment.SearchFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class SearchTest extends AppTestCase {

    @Test
    public void searchButtonListsTheMatchingVideos() {
        MainActivity main = openSearchTab();
        ((EditText) main.findViewById(R.id.search_input)).setText("news");
        main.findViewById(R.id.search_btn).performClick();
        RecyclerView results = main.findViewById(R.id.search_recycler);
        // The adapter is set only when results arrive. The extra idle lets the list lay out, so a
        // view holder exists for each position read below.
        waitFor("the results", () -> results.getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < results.getAdapter().getItemCount(); i++) {
            View row = results.findViewHolderForAdapterPosition(i).itemView;
            names.add(((TextView) row.findViewById(R.id.view_all_name)).getText().toString());
        }
        // The names are compared in list order, so the order of the results is checked too.
        assertEquals(asList("World News Live", "Evening News Stream", "News Radio Studio"), names);
    }

    @Test
    public void keyboardSearchWithNoMatchShowsNoRecordFound() {
        MainActivity main = openSearchTab();
        EditText input = main.findViewById(R.id.search_input);
        input.setText("zzz");
        // Fires the editor action as the keyboard's search key would, without touching the button.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TextView error = main.findViewById(R.id.search_error_text);
        waitFor("the empty answer", () -> error.getVisibility() == View.VISIBLE);
        assertEquals(variable("no_record_found"), error.getText().toString());
        // On no match, the list is hidden and the error text takes its place.
        assertEquals(View.GONE, main.findViewById(R.id.search_recycler).getVisibility());
    }

    private static MainActivity openSearchTab() {
        MainActivity main = launchHome();
        main.findViewById(R.id.ll_search).performClick();
        waitFor("the search screen", () -> shown(main) instanceof SearchFragment);
        return main;
    }
}
