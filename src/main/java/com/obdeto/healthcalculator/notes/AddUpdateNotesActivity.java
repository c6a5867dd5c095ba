/*
 * Edits one note's text and saves it through NoteDao. In edit mode the note comes from the intent
 * and its HTML is shown as plain text. Submitting checks the field, stores the text as HTML,
 * inserts a new note or updates the loaded one, and ends with RESULT_OK. Views are looked up in
 * onLoadData before onBindData fills them, and the submit listener is attached in onReady, which
 * onStart calls.
 */
package com.obdeto.healthcalculator.notes;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.android.obdeto.commonutilities.widgets.advanced.NotepadInputText;
import com.android.obdeto.commonutilities.widgets.basic.FloatingActionButton;
import com.obdeto.healthcalculator.R;

import app.base.BaseActivity;
import app.database.NoteDao;
import app.dialogs.SimpleAlertDialog;
import model.Note;
import utils.StringUtils;

/**
 * Writes a new note (intent_type 0) or edits or deletes the one in intent_item (intent_type 1).
 */
public class AddUpdateNotesActivity extends BaseActivity implements View.OnClickListener {
    NotepadInputText notesInput;
    FloatingActionButton submitButton;
    /**
     * Null when adding; a new Note is created only on submit.
     */
    Note note;

    private boolean isEdit() {
        // Read from the intent on each call; any value other than 1, or a missing extra, means add
        // mode.
        return getIntent().getIntExtra("intent_type", 0) == 1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initActivity(savedInstanceState, this);
        setContentView(R.layout.layout_add_update_notes);
        setupToolbar(R.id.app_toolbar, isEdit() ? R.string.title_edit_note : R.string.title_add_note, true);
        if (isEdit()) {
            note = getIntent().getParcelableExtra("intent_item");
        }
        trackScreen(isEdit() ? "Update Note" : "Add Note");
        onLoadData();
        onBindData();
    }

    @Override
    public void onLoadData() {
        super.onLoadData();
        notesInput = findViewById(R.id.notes);
        submitButton = findViewById(R.id.submit_record);
    }

    @Override
    public void onBindData() {
        super.onBindData();
        if (note != null) {
            // The stored HTML is turned back to plain text for editing, so <br> becomes a line
            // break.
            notesInput.setText(Html.fromHtml(note.getText()).toString());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        onReady();
    }

    @Override
    public void onReady() {
        super.onReady();
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // An empty field shows the error on the input and saves nothing.
        if (StringUtils.isEmpty(notesInput)) {
            notesInput.setError(getString(R.string.error_enter_the_field));
            return;
        }
        // Kept as HTML, as the notes list reads it.
        String text = TextUtils.htmlEncode(StringUtils.getText(notesInput)).replace("\n", "<br>");
        if (note == null) {
            note = new Note();
            note.setTitle(text);
            // The timestamp is set only when a note is created; an update keeps the original time.
            note.setDateTime(System.currentTimeMillis());
            NoteDao.insertNote(note);
        } else {
            note.setTitle(text);
            NoteDao.updateNote(note);
        }
        // RESULT_OK tells the calling screen that a note was added or changed.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Leaving only happens when the discard dialog is confirmed; otherwise the screen stays
        // open.
        showDiscardDialog(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddUpdateNotesActivity.super.onBackPressed();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (isEdit()) {
            // The delete action exists only in edit mode, so add mode never reaches the delete
            // handler.
            getMenuInflater().inflate(R.menu.menu_delete, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_delete) {
            dialog = SimpleAlertDialog.showDeleteConfirmation(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The note is deleted by id only after the confirmation dialog's button is
                    // pressed, and the caller also gets RESULT_OK.
                    NoteDao.deleteNote(note.getId());
                    setResult(RESULT_OK);
                    finish();
                }
            });
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
