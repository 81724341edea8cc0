// Small replacement for MultiImageSelector: lists the device's pictures; a tap returns its path.
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;

public class MultiImageSelectorActivity extends Activity {
    public static final String EXTRA_SHOW_CAMERA = "show_camera";
    public static final String EXTRA_SELECT_COUNT = "max_select_count";
    public static final String EXTRA_SELECT_MODE = "select_count_mode";
    public static final String EXTRA_RESULT = "select_result";
    public static final int MODE_SINGLE = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The show_camera, count and mode extras are never read, so exactly one tapped path comes
        // back; MultiImageSelector can offer the camera and multi-selection.
        final ArrayList<String> paths = pictures();
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, paths));
        list.setOnItemClickListener((parent, view, position, id) -> {
            ArrayList<String> result = new ArrayList<>();
            result.add(paths.get(position));
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_RESULT, result));
            finish();
        });
        setContentView(list);
    }

    /** MediaStore's images, newest first; if there are none, the files in the public Pictures folder. */
    @SuppressWarnings("deprecation")
    private ArrayList<String> pictures() {
        ArrayList<String> paths = new ArrayList<>();
        String data = MediaStore.Images.Media.DATA;
        try (Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{data}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (c != null && c.moveToNext()) paths.add(c.getString(0));
        } catch (RuntimeException ignored) {
            // no media provider or no read permission: fall back to the folder
        }
        if (paths.isEmpty()) {
            File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
            if (files != null) for (File f : files) if (f.isFile()) paths.add(f.getAbsolutePath());
        }
        return paths;
    }
}
