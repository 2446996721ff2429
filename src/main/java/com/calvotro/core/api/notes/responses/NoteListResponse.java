/*
 * Holds a list of Note objects in the public notes field.
 */
package com.calvotro.core.api.notes.responses;

import com.calvotro.core.api.notes.Note;

import java.util.List;

public class NoteListResponse {
    public List<Note> notes;
}
