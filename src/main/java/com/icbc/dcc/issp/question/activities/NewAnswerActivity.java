/*
 * Lets a user write an answer to a question, embed uploaded images in it, and post it. The
 * question id and name come from the launch intent. The toolbar's send button runs submitAnswer,
 * which checks the text and hands it to postAnswer; the reply arrives in submitCallback and, on
 * success, opens AnswerDetailActivity. Tapping the picture icon opens the image picker, whose
 * result in onActivityResult fills selectedImages and starts uploadRunnable on a new thread, which
 * sends the images through uploadImageAt one at a time. Each uploaded image becomes a "$$id$$" tag
 * in the editor text, and postAnswer later pulls those ids into the fileList parameter.
 */
package com.icbc.dcc.issp.question.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.android.volley.VolleyError;
import com.fasterxml.jackson.core.type.TypeReference;
import com.icbc.dcc.issp.R;
import com.icbc.dcc.issp.callback.ResponseListener;
import com.icbc.dcc.issp.base.activities.BaseActivity;
import com.icbc.dcc.issp.bean.AnswerRetBean;
import com.icbc.dcc.issp.bean.FormImage;
import com.icbc.dcc.issp.bean.ResultBean;
import com.icbc.dcc.issp.http.RequestManager;
import com.icbc.dcc.issp.ui.widget.ToastUtils;
import com.icbc.dcc.issp.util.AndroidUtils;
import com.icbc.dcc.issp.util.BitmapUtil;
import com.icbc.dcc.issp.util.ContentUtil;
import com.icbc.dcc.issp.util.ImagePickHelper;
import com.icbc.dcc.issp.util.JsonHelper;
import com.icbc.dcc.issp.util.UserSession;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

import net.oschina.common.widget.RichEditText;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class NewAnswerActivity extends BaseActivity {
    private static final String TAG = NewAnswerActivity.class.getSimpleName();

    @Bind(R.id.edit_answer_content)
    RichEditText edtAnswerContent;
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.toolbar_title)
    TextView tvBarTitle;
    @Bind(R.id.toolbar_next)
    Button btnSend;
    @Bind(R.id.iv_picture)
    ImageView ivAddImg;

    /**
     * Converted answer text, set by submitAnswer just before postAnswer; it is sent as the answer
     * parameter and passed on to the detail screen on success.
     */
    private String answerContent;

    /**
     * Limit passed to the picker on each tap of the picture icon.
     */
    private int imagePickCount = 1;

    private ProgressDialog progressDialog;
    /**
     * Position last reported through UploadCallback.onIndex; after a complete run it equals the
     * number of selected images.
     */
    private int uploadIndex;
    /**
     * Images of the latest picker result, read by position in uploadImageAt; onActivityResult
     * clears and refills it.
     */
    private ArrayList<ImageItem> selectedImages;
    /**
     * These start empty but become null after isValidIntent when the matching extra is absent.
     */
    private String quesId = "";
    private String quesName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_answer;
    }

    @Override
    protected void setup() {
        super.setup();
    }

    @Override
    protected boolean isValidIntent(Bundle extras) {
        // Extras are read before the base check, so they are set whatever that check returns.
        quesId = getIntent().getStringExtra("ques_id");
        quesName = getIntent().getStringExtra("ques_name");
        return super.isValidIntent(extras);
    }

    @Override
    protected void initData() {
        super.initData();
        initToolbar();
        selectedImages = new ArrayList<ImageItem>();
        ivAddImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Counts the image tags already in the text, using the pattern shared with
                // NewQuesStepOneActivity; with 8 or more a toast is shown and the picker stays
                // closed.
                Matcher matcher = NewQuesStepOneActivity.imgTagPattern.matcher(edtAnswerContent.getText().toString());
                int cnt = 0;
                while (matcher.find()) {
                    cnt++;
                }

                if (cnt >= 8) {
                    ToastUtils.showToast(NewAnswerActivity.this, getResources().getString(R.string.tip_max_num_image));
                    return;
                } else {
                    ImagePickHelper.getInstance().openPicker(NewAnswerActivity.this, imagePickCount);
                }
            }
        });
        // Picker options are set here, during initData, before any tap can open the picker.
        ImagePickHelper.getInstance().setMultiSelectMode(true);
        ImagePickHelper.getInstance().setCameraEnabled(false);
    }

    /**
     * Both callbacks first restore the send button that postAnswer disabled, so a failed post can
     * be retried. A network error shows no toast; a parsed reply without success shows the
     * publish-failure toast and keeps the screen open.
     */
    ResponseListener submitCallback = new ResponseListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            btnSend.setTextColor(getResources().getColor(R.color.white));
            btnSend.setEnabled(true);
        }

        @Override
        public void onResponse(Object response) {
            btnSend.setTextColor(getResources().getColor(R.color.white));
            btnSend.setEnabled(true);
            ResultBean<AnswerRetBean> bean = JsonHelper.getInstance().parse(response.toString(), new TypeReference<ResultBean<AnswerRetBean>>() {
            });
            if (bean.isSuccess()) {
                ToastUtils.showToast(NewAnswerActivity.this, R.string.tip_pub_success);
                // On success the detail screen gets the new id from retinfo plus the converted
                // text and the question, and this screen finishes so back does not return to the
                // editor.
                Intent intent = new Intent(NewAnswerActivity.this, AnswerDetailActivity.class);
                intent.putExtra("answer_id", bean.getRetinfo().getAnswerId());
                intent.putExtra("answer_content", answerContent);
                intent.putExtra("ques_id", quesId);
                intent.putExtra("ques_name", quesName);
                startActivity(intent);
                NewAnswerActivity.this.finish();
            } else {
                ToastUtils.showToast(NewAnswerActivity.this, R.string.tip_pub_fail);
            }
        }
    };

    private void initToolbar() {
        tvBarTitle.setText("输入答案");
        btnSend.setText("提交");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationIcon(R.mipmap.btn_back_normal);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                supportFinishAfterTransition();
            }
        });

        btnSend.setVisibility(View.VISIBLE);
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitAnswer();
            }
        });
    }

    /**
     * Checks run in order: network, then blank text, then size. Each failure shows its own toast
     * and posts nothing.
     */
    private void submitAnswer() {
        if (!AndroidUtils.isNetworkAvailable()) {
            ToastUtils.showToast(this, R.string.tip_err_network);
            return;
        }

        String answer = edtAnswerContent.getText().toString();
        // Text made only of spaces or newlines counts as empty.
        if (TextUtils.isEmpty(answer) || TextUtils.isEmpty(answer.trim())) {
            ToastUtils.showToast(this, R.string.tip_content_empty);
            return;
        }

        // The limit is in UTF-8 bytes, not characters: 1400 Chinese characters at 3 bytes each
        // make 4200 bytes and are refused. The default of 4000 equals the limit, so if encoding
        // fails the text is let through.
        int length = 4000;
        try {
            length = answer.getBytes("utf-8").length;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (length > 4000) {
            ToastUtils.showToast(this, R.string.tip_content_too_long);
        } else {
            // The converted text is stored for postAnswer to send, while image ids are still read
            // from the raw editor text.
            answerContent = ContentUtil.convert(answer);
            postAnswer();
        }
    }

    private void postAnswer() {

        // Each id gets a trailing semicolon: ids 12 and 34 give "12;34;". With no images, or a
        // null array, fileList is sent as an empty string.
        String[] imgArray = BitmapUtil.extractImageIds(edtAnswerContent.getText().toString());
        StringBuilder sb = new StringBuilder();
        if (imgArray != null && imgArray.length > 0) {
            int len = imgArray.length;
            for (int i = 0; i < len; i++) {
                sb.append(imgArray[i]).append(";");
            }
        }

        Map<String, String> map = new HashMap<String, String>();
        map.put("tokenId", UserSession.getTokenId());
        map.put("ansUser", UserSession.getUserId());
        map.put("problemId", TextUtils.isEmpty(quesId) ? "" : quesId);
        map.put("updateTime", "0");
        map.put("answer", answerContent);
        if (!TextUtils.isEmpty(sb.toString())) {
            map.put("fileList", sb.toString());
        } else {
            map.put("fileList", "");
        }

        // The request is tagged with TAG so cancelPendingRequests can drop it. The send button is
        // greyed and disabled right after enqueuing, and only submitCallback enables it again,
        // which blocks double posts while the request is out.
        RequestManager.getInstance().enqueuePostInitB(TAG, "https://server.example/app/servlet?action=issp_prob_manage.flowc&flowActionName=issp_add_answer_server_op", submitCallback, map);
        btnSend.setTextColor(getResources().getColor(R.color.white_alpha_160));
        btnSend.setEnabled(false);
    }

    /**
     * Uploads datas one image at a time by recursion: each position is compressed with Luban, read
     * into bytes and uploaded, and only a successful reply inserts its tag and moves to the next
     * position. onIndex is called before the bounds check, so the last call reports datas.size()
     * and then onDone runs; an empty list goes straight to onDone. A compression error, network
     * error or unsuccessful reply ends the chain without onDone, and the remaining images are not
     * sent.
     */
    private void uploadImageAt(final int pos, final List<ImageItem> datas, final UploadCallback callback) {
        callback.onIndex(pos);
        if (pos >= 0 && pos < datas.size()) {
            String imgPath = datas.get(pos).path;
            Luban.get(NewAnswerActivity.this)
                    .load(new File(imgPath))
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onSuccess(File file) {
                            String filePath = file.getAbsolutePath();
                            String fileName = file.getName();
                            String mimeType = datas.get(pos).mimeType;
                            // The buffer is sized from the compressed file's length, not from the
                            // original image.
                            byte[] imageDatas = new byte[(int) file.length()];
                            try {
                                BufferedInputStream bis = new BufferedInputStream(new FileInputStream(file));
                                bis.read(imageDatas, 0, imageDatas.length);
                                bis.close();
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            // A screen-sized bitmap of the compressed file is what the editor
                            // shows in the span; the uploaded bytes are the compressed file
                            // itself.
                            final Bitmap bitmap = BitmapUtil.decodeBitmap(filePath,
                                    (int) AndroidUtils.getScreenWidth(),
                                    (int) AndroidUtils.getScreenHeight());
                            BitmapUtil.processBitmap(bitmap);

                            List<FormImage> imageList = new ArrayList<FormImage>();
                            FormImage formImage = new FormImage(imageDatas, fileName, mimeType);
                            formImage.setType("answer_image");
                            imageList.add(formImage);
                            ResponseListener listener = new ResponseListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    if (progressDialog != null && progressDialog.isShowing()) {
                                        progressDialog.cancel();
                                        ToastUtils.showToast(NewAnswerActivity.this, R.string.tip_err_load_image);
                                    }
                                }

                                @Override
                                public void onResponse(Object response) {
                                    if (progressDialog != null && progressDialog.isShowing()) {
                                        progressDialog.cancel();
                                    }
                                    ResultBean bean = JsonHelper.getInstance().parse(response.toString(), new TypeReference<ResultBean>() {
                                    });
                                    if (bean.isSuccess()) {
                                        ImageSpan imageSpan = new ImageSpan(NewAnswerActivity.this, bitmap);
                                        // The tag text is "$$" + attachment id + "$$", for example
                                        // "$$7$$". The span draws the bitmap over it, but the text
                                        // stays in the editor's string, which is what the tag
                                        // count and postAnswer read.
                                        String attachmentTag = "$$" + bean.getAttachmentId() + "$$";
                                        SpannableString spannableString = new SpannableString(attachmentTag);
                                        spannableString.setSpan(imageSpan, 0, attachmentTag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        int selectionStart = edtAnswerContent.getSelectionStart();
                                        Editable editable = edtAnswerContent.getEditableText();
                                        // A cursor inside the text inserts there; at the end, or
                                        // with no selection (-1), the tag is appended and the
                                        // position set to the old length. Example: text "ab" with
                                        // cursor 2 appends "$$7$$" at 2, and the newline goes at 2
                                        // + 5 = 7, right after the tag.
                                        if (selectionStart >= 0 && selectionStart < editable.length()) {
                                            editable.insert(selectionStart, spannableString);
                                        } else {
                                            selectionStart = editable.length();
                                            editable.append(spannableString);
                                        }
                                        editable.insert(selectionStart + spannableString.length(), "\n");
                                        // The next upload starts only after this tag is in place,
                                        // so two uploads never run at once.
                                        uploadImageAt(pos + 1, datas, callback);
                                    } else {
                                        ToastUtils.showToast(NewAnswerActivity.this, NewAnswerActivity.this.getResources().getString(R.string.tip_server_err));
                                    }
                                }
                            };
                            RequestManager.getInstance().enqueueUploadImages(TAG, imageList, "https://server.example/app/FileUploadServlet", listener);
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.cancel();
                                ToastUtils.showToast(NewAnswerActivity.this, R.string.tip_err_load_image);
                            }
                        }

                        @Override
                        public void onStart() {

                        }
                    }).launch();
        } else { //所有图片都已上传
            callback.onDone();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only this branch uploads: picker items under request code 100 replace selectedImages,
        // then a progress dialog is shown and uploadRunnable starts. The other result only
        // replaces the selection. If the result list is missing, the previous selection is kept
        // and is what gets uploaded.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == 100) {
                pickedItems = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");

                if (pickedItems != null) {
                    selectedImages.clear();
                    selectedImages.addAll(pickedItems);
                }

                // Uploads run on a new thread, started once the dialog is shown. The dialog is
                // cancelled by onDone or by an upload response.
                progressDialog = ProgressDialog.show(NewAnswerActivity.this, "提示", "正在上传图片...");
                new Thread(uploadRunnable).start();
            }
        } else if (resultCode == 1005) {
            if (data != null && requestCode == 101) {
                pickedItems = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");

                if (pickedItems != null) {
                    selectedImages.clear();
                    selectedImages.addAll(pickedItems);
                }
            }
        }
    }

    /**
     * Last list read from a picker result; each onActivityResult overwrites it before copying it
     * into selectedImages.
     */
    ArrayList<ImageItem> pickedItems = null;
    /**
     * Starts the upload chain at position 0 over selectedImages. onDone closes the dialog if it is
     * still showing, and onIndex records progress in uploadIndex.
     */
    Runnable uploadRunnable = new Runnable() {
        @Override
        public void run() {
            uploadImageAt(0, selectedImages, new UploadCallback() {
                @Override
                public void onDone() {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.cancel();
                    }
                }

                @Override
                public void onIndex(int index) {
                    uploadIndex = index;
                }
            });
        }
    };

    @Override
    protected void cancelPendingRequests() {
        // Cancels every request tagged TAG, the answer post and the image uploads alike.
        RequestManager.getInstance().cancelTagged(TAG);
    }

    /**
     * Progress hooks for uploadImageAt: onIndex is called at the start of every step, including
     * the final out-of-range one, and onDone once when the position reaches the list size.
     */
    interface UploadCallback {
        public void onDone();

        public void onIndex(int index);
    }
}
