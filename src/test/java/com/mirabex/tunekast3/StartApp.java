/*
 * Starts MainActivity in Robolectric and prints the station id, then one line for each cell of the
 * home list. Each line holds the cell's position counted from 1 and its class's simple name,
 * followed by " | " and each text the cell shows, read depth first. Hidden or zero-width views are
 * skipped together with all their children. Line breaks inside a text become " / ", and the text
 * of an edit field is put in brackets.
 */
package com.mirabex.tunekast3;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.mirabex.tunekast3.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start: runs MainActivity in Robolectric and prints each cell of its list, with the
 * texts that it shows. Left out of the test suite; README gives the command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // The list's only direct child is the layout that holds the cells.
        ViewGroup cells = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.vertical_list)).getChildAt(0);
        System.out.println("Station " + activity.getStationProfile().getId());
        for (int i = 0; i < cells.getChildCount(); i++) {
            View cell = cells.getChildAt(i);
            // i + 1 is added as a number before the string is joined, so numbering starts at 1.
            StringBuilder line = new StringBuilder(i + 1 + ". " + cell.getClass().getSimpleName());
            appendTexts(cell, line);
            System.out.println(line);
        }
    }

    private static void appendTexts(View view, StringBuilder line) {
        // A view with no width shows nothing, so it and all its children are left out.
        if (view.getVisibility() != View.VISIBLE || view.getWidth() == 0) {
            return;
        }
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString().replace("\n", " / ");
            // EditText is a TextView, so it is recognised inside this branch and its text is
            // marked with brackets.
            line.append(view instanceof EditText ? " | [" + text + "]" : " | " + text);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                appendTexts(((ViewGroup) view).getChildAt(i), line);
            }
        }
    }
}
