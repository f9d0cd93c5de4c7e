/*
 * Shows a two-entry chooser and launches the image picker grid for camera or gallery selection,
 * through one eagerly created instance. The mode setters write to the global ImagePicker instance,
 * so they affect every later pick until changed. After a choice, openPicker sets the selection
 * limit and starts ImageGridActivity for a result with request code 100, which the calling
 * activity receives.
 */
package com.icbc.dcc.issp.util;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.icbc.dcc.issp.R;
import com.icbc.dcc.issp.question.SelectDialog;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.ui.ImageGridActivity;

import java.util.ArrayList;
import java.util.List;

public class ImagePickHelper {

    private final static ImagePickHelper instance = new ImagePickHelper();

    public static ImagePickHelper getInstance() {
        return instance;
    }

    private ImagePickHelper() {
    }


    private SelectDialog showPickerDialog(Activity activity, SelectDialog.OnItemSelectListener onItemSelectListener,
                                          List<String> selectDialogItems){
        SelectDialog dialog = new SelectDialog(activity, R.style.transparentFrameWindowStyle, onItemSelectListener, selectDialogItems);
        // The dialog is shown only while the activity is not finishing, which keeps it off a
        // closing window; it is returned either way.
        if (!activity.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    /**
     * 设置选择模式（多选/单选）
     */
    public void setMultiSelectMode(boolean select) {
        ImagePicker.getInstance().setMultiMode(select);
    }

    public void setCameraEnabled(boolean enabled) {
        ImagePicker.getInstance().setShowCamera(enabled);
    }

    public void openPicker(final Activity activity, final int totalCount) {
        List<String> selectDialogItems = new ArrayList<>();
        // Item order fixes the positions: 0 is the camera entry and 1 is the gallery entry.
        selectDialogItems.add("拍照");
        selectDialogItems.add("相册");
        showPickerDialog(activity, new SelectDialog.OnItemSelectListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        //相机
                        ImagePicker.getInstance().setSelectLimit(totalCount);
                        Intent intent = new Intent(activity, ImageGridActivity.class);
                        // Only the camera branch adds the TAKE extra set to true; otherwise both
                        // launches are identical.
                        intent.putExtra("TAKE", true);
                        activity.startActivityForResult(intent, 100);
                        break;
                    case 1:
                        //图库
                        ImagePicker.getInstance().setSelectLimit(totalCount);
                        Intent galleryIntent = new Intent(activity, ImageGridActivity.class);
                        activity.startActivityForResult(galleryIntent, 100);
                        break;
                    // Any other position is ignored.
                    default:
                        break;
                }
            }
        }, selectDialogItems);
    }


}
