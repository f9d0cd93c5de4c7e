/*
 * Stand-in for the lzy image picker library, which no registry serves: the picking screen. It
 * shows the pictures in the device's Pictures folder (or, with the extra "TAKE", takes one with
 * the camera), lets the user choose up to the select limit, crops each to the picker's output size
 * when crop is on, and returns them under ImagePicker.RESULT_CODE_ITEMS with the extra
 * ImagePicker.EXTRA_RESULT_ITEMS.
 */
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ImageGridActivity extends Activity {
    private static final int REQUEST_CAMERA = 1001;

    private final ImagePicker picker = ImagePicker.getInstance();
    private final List<File> files = new ArrayList<>();
    private final ArrayList<ImageItem> selected = new ArrayList<>();
    private File photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getBooleanExtra("TAKE", false)) {
            photo = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(),
                    "IMG_" + System.currentTimeMillis() + ".jpg");
            Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
            startActivityForResult(camera, REQUEST_CAMERA);
        }
        // The library finds images through MediaStore across the device. This stub lists only
        // files directly in the public Pictures folder, and keeps them by file name alone (.jpg,
        // .jpeg, .png).
        File[] pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        if (pictures != null) {
            for (File file : pictures) {
                if (mimeTypeOf(file) != null) {
                    files.add(file);
                }
            }
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Button done = new Button(this);
        done.setText("完成");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWith(selected);
            }
        });
        root.addView(done);
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setAdapter(new ArrayAdapter<File>(this, 0, files) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView view = convertView != null ? (ImageView) convertView : new ImageView(getContext());
                view.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                if (picker.getImageLoader() != null) {
                    picker.getImageLoader().displayImage(ImageGridActivity.this, files.get(position).getPath(), view, 300, 300);
                }
                view.setBackgroundColor(isSelected(files.get(position)) ? Color.BLUE : Color.TRANSPARENT);
                return view;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                File file = files.get(position);
                if (!picker.isMultiMode()) {
                    ArrayList<ImageItem> one = new ArrayList<>();
                    one.add(itemOf(file));
                    finishWith(one);
                } else if (isSelected(file)) {
                    selected.remove(indexOf(file));
                } else if (selected.size() < picker.getSelectLimit()) {
                    selected.add(itemOf(file));
                }
                ((ArrayAdapter) parent.getAdapter()).notifyDataSetChanged();
            }
        });
        root.addView(grid);
        setContentView(root);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAMERA) {
            if (resultCode == RESULT_OK && photo.exists()) {
                ArrayList<ImageItem> taken = new ArrayList<>();
                taken.add(itemOf(photo));
                finishWith(taken);
            } else {
                finish();
            }
        }
    }

    private boolean isSelected(File file) {
        return indexOf(file) >= 0;
    }

    private int indexOf(File file) {
        for (int i = 0; i < selected.size(); i++) {
            if (selected.get(i).path.equals(file.getPath())) {
                return i;
            }
        }
        return -1;
    }

    private void finishWith(ArrayList<ImageItem> items) {
        ArrayList<ImageItem> result = new ArrayList<>();
        for (ImageItem item : items) {
            result.add(picker.isCrop() && !picker.isMultiMode() ? crop(item) : item);
        }
        Intent data = new Intent();
        data.putExtra(ImagePicker.EXTRA_RESULT_ITEMS, result);
        setResult(ImagePicker.RESULT_CODE_ITEMS, data);
        finish();
    }

    /** The centre of the image at the output aspect, scaled to the output size, as a JPEG. */
    private ImageItem crop(ImageItem item) {
        Bitmap source = BitmapFactory.decodeFile(item.path);
        if (source == null) {
            return item;
        }
        int outX = picker.getOutPutX();
        int outY = picker.getOutPutY();
        int width = Math.min(source.getWidth(), source.getHeight() * outX / outY);
        int height = width * outY / outX;
        Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - width) / 2, (source.getHeight() - height) / 2, width, height);
        Bitmap scaled = Bitmap.createScaledBitmap(cropped, outX, outY, true);
        File file = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            scaled.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return item;
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException ignored) {
            }
        }
        return itemOf(file);
    }

    private static ImageItem itemOf(File file) {
        ImageItem item = new ImageItem();
        item.name = file.getName();
        item.path = file.getPath();
        item.size = file.length();
        item.mimeType = mimeTypeOf(file);
        item.addTime = file.lastModified();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        item.width = options.outWidth;
        item.height = options.outHeight;
        return item;
    }

    private static String mimeTypeOf(File file) {
        String name = file.getName().toLowerCase();
        if (name.endsWith(".jpg") || name.endsWith(".jpeg")) {
            return "image/jpeg";
        } else if (name.endsWith(".png")) {
            return "image/png";
        }
        return null;
    }
}
