/*
 * Shows a file browser inside an AlertDialog, starting at external storage. show() builds the list
 * and dialog once, and each tap on a folder calls fill() again on the same dialog. fill() rebuilds
 * two lists kept in step, the File objects and the labels the adapter shows, so a tapped position
 * maps straight to its File. A file tap closes the dialog and passes the absolute path to the
 * listener, if one was set. The filter is a regular expression that a file's whole name must
 * match.
 */
package com.dorsarex.way.milky.blognoter;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * File picker starting at external storage: lists folders and the files whose names match the
 * filter; ".." goes one folder up, a folder opens, a file is handed to the listener.
 */
public class OpenFileDialog extends AlertDialog.Builder {

    public interface OpenDialogListener {
        void OnSelectedFile(String fileName);
    }

    /**
     * The folder on show, replaced by each folder fill() opens.
     */
    private File dir = Environment.getExternalStorageDirectory();
    /**
     * String.matches needs the whole name to match, so ".*" lets every file through and ".*\\.txt"
     * would keep only names ending in .txt.
     */
    private String filter = ".*";
    private OpenDialogListener listener;
    /**
     * Holds entry i for adapter row i; fill() clears and refills both together so positions never
     * drift apart.
     */
    private final List<File> files = new ArrayList<File>();
    private ArrayAdapter<String> adapter;
    private AlertDialog dialog;

    public OpenFileDialog(Context context) {
        super(context);
    }

    public OpenFileDialog setFilter(String filter) {
        this.filter = filter;
        return this;
    }

    public OpenFileDialog setOpenDialogListener(OpenDialogListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public AlertDialog show() {
        adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1);
        ListView list = new ListView(getContext());
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                File file = files.get(position);
                if (file.isDirectory()) {
                    fill(file);
                } else {
                    // The dialog is dismissed before the listener runs, so the listener can open
                    // other UI without this dialog still showing.
                    dialog.dismiss();
                    if (listener != null) {
                        listener.OnSelectedFile(file.getAbsolutePath());
                    }
                }
            }
        });
        setView(list);
        setTitle(dir.getPath());
        setNegativeButton(android.R.string.cancel, null);
        // dialog must be set before fill() runs, because fill() writes the folder path into its
        // title.
        dialog = super.show();
        fill(dir);
        return dialog;
    }

    private void fill(File folder) {
        dir = folder;
        files.clear();
        adapter.clear();
        // A root folder has no parent, so it gets no ".." row.
        if (folder.getParentFile() != null) {
            files.add(folder.getParentFile());
            adapter.add("..");
        }
        // listFiles() gives null for a folder that can't be read; the list then holds only the
        // ".." row.
        File[] all = folder.listFiles();
        if (all != null) {
            // Sorting File objects orders them by path.
            Arrays.sort(all);
            for (File file : all) {
                // Folders are always listed whatever the filter, so the user can still walk
                // through them to reach matching files.
                if (file.isDirectory() || file.getName().matches(filter)) {
                    files.add(file);
                    adapter.add(file.isDirectory() ? file.getName() + "/" : file.getName());
                }
            }
        }
        dialog.setTitle(folder.getPath());
    }
}
