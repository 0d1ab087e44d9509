package com.eldatra.webvium;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.eldatra.webvium.dev.R;

import java.io.File;

/**
 * Manage data: eight clear actions, handed to WebvMenuClickListener with the database. It is the
 * Cancel of their dialogs.
 */
public final class Mana extends Activity implements ActivityHost, DialogInterface.OnClickListener {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.manage)));
        list.setOnItemClickListener(new WebvMenuClickListener(this, new DbHelper(this).getWritableDatabase(), 4));
        setContentView(list);
    }

    public final void deleteDownloads() {
        deleteFiles(new File(Utils.getDownloadsPath()));
    }

    public final void deleteScreenshots() {
        deleteFiles(new File(Utils.getPicturesPath() + "/Screenshot"));
    }

    public final void deleteFiles(File folder) {
        for (File file : folder.listFiles()) {
            file.delete();
        }
        Utils.showToast(this, getString(R.string.cleared));
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
