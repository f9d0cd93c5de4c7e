/*
 * Drives a flow of up to three pages for writing and publishing a question: a title page, an
 * optional description page with inline pictures, and a label page. currentPage and
 * descriptionEnabled decide what btnNext and onBackPressed do, and each page switch shows exactly
 * one of llStepOne, llStepTwo and llStepThree. Picked images are compressed with Luban and
 * uploaded one at a time. Each returned attachment id is inserted into the content as a "$$id$$"
 * span that shows the bitmap, and publishQuestion later extracts those ids from the text. Labels
 * come from the suggestion fragment or from AddLabelsActivity, are held in labelAdapter, and are
 * capped at five.
 */
package com.icbc.dcc.issp.question.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.android.volley.VolleyError;
import com.fasterxml.jackson.core.type.TypeReference;
import com.icbc.dcc.issp.R;
import com.icbc.dcc.issp.base.activities.BaseActivity;
import com.icbc.dcc.issp.bean.AnswerDetailBean;
import com.icbc.dcc.issp.bean.FormImage;
import com.icbc.dcc.issp.bean.LabelSearchBean;
import com.icbc.dcc.issp.bean.NewQuesRetBean;
import com.icbc.dcc.issp.bean.ResultBean;
import com.icbc.dcc.issp.callback.RequestSender;
import com.icbc.dcc.issp.callback.ResponseListener;
import com.icbc.dcc.issp.http.RequestManager;
import com.icbc.dcc.issp.question.adapter.LabelSelectAdapter;
import com.icbc.dcc.issp.question.fragments.ListLabelSuggestionFragment;
import com.icbc.dcc.issp.question.fragments.ListQuesSuggestionFragment;
import com.icbc.dcc.issp.ui.widget.CommonDialog;
import com.icbc.dcc.issp.ui.widget.ToastUtils;
import com.icbc.dcc.issp.util.AndroidUtils;
import com.icbc.dcc.issp.util.BitmapUtil;
import com.icbc.dcc.issp.util.ImagePickHelper;
import com.icbc.dcc.issp.util.JsonHelper;
import com.icbc.dcc.issp.util.StringUtils;
import com.icbc.dcc.issp.util.UserSession;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.oschina.common.widget.RichEditText;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 提出问题（第一步）Activity包含输入基本问题和描述问题
 */
public class NewQuesStepOneActivity extends BaseActivity implements RequestSender, LabelSelectAdapter.LabelSelectListener, ListLabelSuggestionFragment.LabelSelectListener,
        ListLabelSuggestionFragment.LabelCountListener, ListQuesSuggestionFragment.QuesCountListener {

	/**
	 * Every request this activity enqueues carries this tag, so cancelPendingRequests can drop all
	 * of them in one call.
	 */
	private static final String TAG = NewQuesStepOneActivity.class.getSimpleName();

	@Bind(R.id.et_new_ques_title)
	EditText		etQuesTitle;
	@Bind(R.id.fragment_container_ques_suggestion)
	LinearLayout	llQuesSuggestionFragment;
	@Bind(R.id.tv_ques_title_hint)
	TextView		tvQuesHint;
	@Bind(R.id.img_guide1)
	ImageView		imgGuide1;
	@Bind(R.id.tv_add_pro_desc)
	TextView		tvAddProDesc;
	@Bind(R.id.edit_ques_content)
	RichEditText	etQuesContent;
	@Bind(R.id.txt_indicator)
	TextView		tvIndicator;
	@Bind(R.id.iv_picture)
	ImageView		ivAddImg;
	@Bind(R.id.rv_label_select)
	RecyclerView	rvLabelSelected;
	@Bind(R.id.fragment_container_label_suggestion)
	LinearLayout	llLabelSuggestion;
	@Bind(R.id.view_searcher)
	AutoCompleteTextView	svLabelTitle;
	@Bind(R.id.tv_label_tip)
	TextView		tvLabelTip;
	@Bind(R.id.tv_show_labels)
	TextView		tvShowLabels;
	@Bind(R.id.toolbar)
	Toolbar			mToolbar;
	@Bind(R.id.toolbar_title)
	TextView		tvBarTitle;
	@Bind(R.id.toolbar_next)
	Button			btnNext;
	@Bind(R.id.ll_step_one)
	LinearLayout	llStepOne;
	@Bind(R.id.ll_step_two)
	LinearLayout	llStepTwo;
	@Bind(R.id.ll_step_three)
	LinearLayout	llStepThree;

	private LabelSelectAdapter labelAdapter;

	private HashMap<String, String> extraParams = new HashMap<>();
	/**
	 * Count handed to ImagePickHelper.openPicker each time the add-picture button is tapped;
	 * nothing in this class changes it.
	 */
	private int imagePickCount = 1;
	/**
	 * Set to true only by tapping tvAddProDesc and never reset here. Once set, next and back route
	 * through page two; until then, page one leads straight to page three.
	 */
	private boolean descriptionEnabled = false;

	/**
	 * Both fragments are created in initData and dereferenced in setup, so setup relies on
	 * initData having run first.
	 */
	private ListLabelSuggestionFragment labelSuggestionFragment;
	private ListQuesSuggestionFragment quesSuggestionFragment;
	/**
	 * Replaced by each picker result; the upload chain walks this list by index.
	 */
	private ArrayList<ImageItem> selectedImages = new ArrayList<>();

	// 当前选中的标签
	private List<LabelSearchBean> selectedLabels = new ArrayList<>();
	// 当前页面，有三个页面
	enum PageStep {
		PAGE_ONE, PAGE_TWO, PAGE_THREE
	}

	private PageStep currentPage = PageStep.PAGE_ONE;
	/**
	 * Shown when an upload starts; the upload callbacks and onFinished cancel it when they find it
	 * showing.
	 */
	private ProgressDialog progressDialog;
	/**
	 * Matches the "$$id$$" placeholder that each uploaded picture leaves in the text.
	 */
	public static Pattern imgTagPattern = BitmapUtil.ATTACHMENT;
	/**
	 * Sanitized snapshots of the two editors, taken when a page is left; publishing sends these
	 * rather than the live text. Both paths to page three pass through advanceToPageThree, so
	 * quesContent is always captured before publishing.
	 */
	private String quesTitle;
	private String quesContent;

	/**
	 * Extra key that tells AddLabelsActivity how many more labels may be added.
	 */
	public static String labelNumKey = "label_num";
	private CommonDialog publishDialog;

	/**
	 * btnNext is disabled while the publish request is pending, so both outcomes re-enable it. On
	 * success the activity opens the new question's detail page with the returned problem id and
	 * the title, then finishes so back does not return to the filled-in form.
	 */
	ResponseListener publishCallback = new ResponseListener() {

		@Override
		public void onError(VolleyError volleyError) {
			btnNext.setTextColor(getResources().getColor(R.color.white));
			btnNext.setEnabled(true);
			ToastUtils.showToast(NewQuesStepOneActivity.this, R.string.tip_pub_fail);
		}

		@Override
		public void onSuccess(Object response) {

			btnNext.setTextColor(getResources().getColor(R.color.white));
			btnNext.setEnabled(true);

			TypeReference<ResultBean<NewQuesRetBean>> typeReference = new TypeReference<ResultBean<NewQuesRetBean>>() {};
			ResultBean<NewQuesRetBean> result = JsonHelper.getInstance().parse(response.toString(), typeReference);
			if (result.isSuccess()) {
				Intent intent = new Intent(NewQuesStepOneActivity.this, QuesDetailActivity.class);

				intent.putExtra("ques_id", result.getRetinfo().getProblemId());
				intent.putExtra("ques_name", quesTitle);
				startActivity(intent);
				finish();
			} else {
				ToastUtils.showToast(NewQuesStepOneActivity.this, R.string.tip_pub_fail);
			}
		}
	};
	ResponseListener answerDetailCallback = new ResponseListener() {

		@Override
		public void onError(VolleyError volleyError) {

		}

		@Override
		public void onSuccess(Object response) {

			TypeReference<AnswerDetailBean> typeReference = new TypeReference<AnswerDetailBean>() {};
			ResultBean result = JsonHelper.getInstance().parse(response.toString(), typeReference);
			if (result.isSuccess()) {
			}
		}
	};

	/**
	 * Example: the adapter holds [A, B] and C is picked, so selectedLabels becomes [A, B, C] and
	 * the adapter is rebuilt from it. If C has the same id as A, a toast appears and the adapter
	 * is left untouched. With five labels already chosen, the new one lands at index 5, which
	 * makes the size 6; it is removed again and the adapter keeps the original five.
	 */
	@Override
	public void onLabelSelected(LabelSearchBean label) {

		btnNext.setTextColor(getResources().getColor(R.color.white));
		btnNext.setEnabled(true);
		rvLabelSelected.setVisibility(View.VISIBLE);
		llLabelSuggestion.setVisibility(View.GONE);
		tvLabelTip.setVisibility(View.VISIBLE);
		tvLabelTip.setText(getString(R.string.tip_label_selected));

		selectedLabels.clear();
		// Clearing the search box runs the label watcher. It shows the selected list, hides the
		// suggestions, and sets the tip text according to the adapter's current size.
		svLabelTitle.setText("");

		// The copy is taken from the adapter, so the duplicate check compares against the labels
		// actually on screen.
		selectedLabels.addAll(labelAdapter.getItems());

		for (int i = 0; i < selectedLabels.size(); i++) {
			if (TextUtils.equals(label.getLabelId(), selectedLabels.get(i).getLabelId())) {
				ToastUtils.showToast(this, getString(R.string.tip_label_repeat));
				return;
			}
		}

		selectedLabels.add(label);

		// This cap of five matches the 5 minus getDataSize allowance that is passed to
		// AddLabelsActivity.
		if (selectedLabels.size() > 5) {
			ToastUtils.showToast(this, getResources().getString(R.string.tip_label_more_than_five));
			selectedLabels.remove(5);
		} else {
			labelAdapter.clearItems();
			labelAdapter.addItems(selectedLabels);
		}
	}

	/**
	 * The label suggestion fragment reports its match count here. A positive count shows the
	 * suggestion list and hides the tip. Zero hides the list and shows the no-suggestion tip. A
	 * negative count changes only focusability.
	 */
	@Override
	public void onLabelCount(int count) {

		llLabelSuggestion.setFocusable(true);
		if (count > 0) {
			tvLabelTip.setVisibility(View.GONE);
			llLabelSuggestion.setVisibility(View.VISIBLE);
			tvLabelTip.setVisibility(View.GONE);
		} else if (count == 0) {
			llLabelSuggestion.setVisibility(View.GONE);
			tvLabelTip.setVisibility(View.VISIBLE);
			tvLabelTip.setText(R.string.tip_no_label_suggestion);
			llLabelSuggestion.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onQuesCount(int count) {

	}

	/**
	 * Removing the last chosen label disables btnNext again, the same state setup starts in.
	 */
	@Override
	public void onLabelDeleted() {
		if(labelAdapter.getDataSize() == 0){
			btnNext.setTextColor(getResources().getColor(R.color.white_alpha_160));
			btnNext.setEnabled(false);
		}
	}

	/**
	 * onProgress receives the index before each step, including the final index equal to the list
	 * size. onFinished is called only when the chain runs past the end without a failure.
	 */
	interface UploadCallback {

		void onFinished();

		void onProgress(int progress);
	}

	/**
	 * An empty title or one longer than 40 characters is rejected with a toast and the page stays
	 * put; 40 characters pass, 41 do not. A valid title is sanitized and stored. The flow then
	 * goes to page two if the description was enabled earlier, otherwise straight to page three.
	 */
	private void advanceFromPageOne() {
		if (TextUtils.isEmpty(etQuesTitle.getText().toString())) {
			ToastUtils.showToast(this, R.string.tip_ques_title_empty);
		} else if (etQuesTitle.getText().toString().length() > 40) {
			ToastUtils.showToast(this, R.string.tip_len_err);
		} else {
			if (descriptionEnabled) {
				quesTitle = etQuesTitle.getText().toString();
				quesTitle = StringUtils.sanitize(quesTitle);

				llStepOne.setVisibility(View.GONE);
				llStepTwo.setVisibility(View.VISIBLE);
				llStepThree.setVisibility(View.GONE);
				currentPage = PageStep.PAGE_TWO;
				tvBarTitle.setText(getString(R.string.tb_ques_content));
				btnNext.setText(getString(R.string.btn_next_step));
				btnNext.setTextColor(getResources().getColor(R.color.white));
				btnNext.setEnabled(true);
				etQuesContent.requestFocus();
			} else {
				quesTitle = etQuesTitle.getText().toString();
				quesTitle = StringUtils.sanitize(quesTitle);
				advanceToPageThree();
			}
		}
	}

	/**
	 * The limit counts the raw editor text, which includes each picture's "$$id$$" tag and the
	 * newline added after it. So every picture uses part of the 1000 characters. For example, 1001
	 * characters are rejected even when some of them are tags.
	 */
	private void advanceToPageThree() {
		if (!etQuesContent.getText().toString().isEmpty()
				&& etQuesContent.getText().toString().length() > 1000) {
			ToastUtils.showToast(this, R.string.tip_len_err);
		} else {
			quesContent = etQuesContent.getText().toString();
			quesContent = StringUtils.sanitize(quesContent);

			llStepOne.setVisibility(View.GONE);
			llStepTwo.setVisibility(View.GONE);
			llStepThree.setVisibility(View.VISIBLE);
			currentPage = PageStep.PAGE_THREE;
			tvBarTitle.setText(getString(R.string.step_three_toolbar_title));
			btnNext.setText("发布");
			btnNext.setTextColor(getResources().getColor(R.color.white));
			btnNext.setEnabled(true);
			svLabelTitle.requestFocus();
		}
	}

	/**
	 * With labels chosen, their ids are joined with a trailing separator (ids 7 and 9 give "7;9;")
	 * and the request is sent immediately. With none, a confirmation dialog appears; its positive
	 * button sends the same request with a fixed label value in place of the chosen ids.
	 */
	private void publishQuestion() {
		final StringBuilder labelIds = new StringBuilder();
		if (labelAdapter.getDataSize() > 0) {
			for (LabelSearchBean label : labelAdapter.getItems()) {
				labelIds.append(label.getLabelId() + ";");
			}

			// The file ids come from the editor's current text, while proDescribe uses
			// quesContent, the sanitized snapshot taken on leaving page two.
			String[] filesList = BitmapUtil.extractFileIds(etQuesContent.getText().toString());
			final StringBuilder fileListBuilder = new StringBuilder();

			if (filesList != null && filesList.length > 0) {
				for (String file : filesList) {
					fileListBuilder.append(file + ";");
				}
			}

			HashMap<String, String> params = new HashMap<>();
			params.put("tokenId", UserSession.getTokenId());
			params.put("proUser", UserSession.getUserId());
			params.put("label", labelIds.toString());
			params.put("proTitle", quesTitle);
			params.put("proDescribe", quesContent);
			// When there are no ids the key is still sent, with an empty value.
			if (!TextUtils.isEmpty(fileListBuilder.toString())) {
				params.put("fileList", fileListBuilder.toString());
			} else {
				params.put("fileList", "");
			}

			RequestManager.getInstance().enqueuePostIfReady(TAG,
					"https://portal.example/servlet?action=issp_prob_manage.flowc&flowActionName=issp_add_problem_op",
					publishCallback, params);
			// Disabling the button blocks a second publish while this one is pending;
			// publishCallback re-enables it on either outcome.
			btnNext.setTextColor(getResources().getColor(R.color.white_alpha_160));
			btnNext.setEnabled(false);
		} else {
			publishDialog = new CommonDialog(this, android.R.style.Theme_Material_Light_Dialog_Alert);
			publishDialog.setDialogMessage(getResources().getString(R.string.tip_pub_pro));
			publishDialog.setNegativeListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					publishDialog.dismiss();
				}
			});

			publishDialog.setPositiveListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					// labelIds is empty in this branch, so the label parameter is only this fixed
					// value.
					labelIds.append("13441");
					String[] filesList = BitmapUtil.extractFileIds(etQuesContent.getText().toString());
					final StringBuilder fileListBuilder = new StringBuilder();

					if (filesList != null && filesList.length > 0) {
						for (String file : filesList) {
							fileListBuilder.append(file + ";");
						}
					}

					HashMap<String, String> params = new HashMap<>();
					params.put("tokenId", UserSession.getTokenId());
					params.put("proUser", UserSession.getUserId());
					params.put("label", labelIds.toString());
					params.put("proTitle", quesTitle);
					params.put("proDescribe", quesContent);
					if (!TextUtils.isEmpty(fileListBuilder.toString())) {
						params.put("fileList", fileListBuilder.toString());
					} else {
						params.put("fileList", "");
					}
					RequestManager.getInstance().enqueuePostIfReady(TAG,
							"https://portal.example/servlet?action=issp_prob_manage.flowc&flowActionName=issp_add_problem_op",
							publishCallback, params);
					btnNext.setTextColor(getResources().getColor(R.color.white_alpha_160));
					btnNext.setEnabled(false);

					publishDialog.dismiss();
				}
			});

			publishDialog.show();
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_new_ques_step_one;
	}

	@Override
	protected void cancelPendingRequests() {
		// Cancels everything enqueued under TAG, which covers searches sent through send, image
		// uploads and the publish request.
		RequestManager.getInstance().cancelTagged(TAG);
	}

	/**
	 * Steps back one page. From page three it returns to page two only when the description was
	 * enabled, otherwise to page one. The button text is reset on every call, even on page one,
	 * where the activity simply finishes.
	 */
	@Override
	public void onBackPressed() {
		btnNext.setText("下一步");
		switch (currentPage) {
			case PAGE_ONE:
				finish();
				break;
			case PAGE_TWO:
				llStepOne.setVisibility(View.VISIBLE);
				llStepTwo.setVisibility(View.GONE);
				llStepThree.setVisibility(View.GONE);
				currentPage = PageStep.PAGE_ONE;
				tvBarTitle.setText(getString(R.string.tb_ques_title));
				etQuesTitle.requestFocus();
				break;
			case PAGE_THREE:
				if (descriptionEnabled) {
					currentPage = PageStep.PAGE_TWO;
					llStepOne.setVisibility(View.GONE);
					llStepTwo.setVisibility(View.VISIBLE);
					llStepThree.setVisibility(View.GONE);
					tvBarTitle.setText(getString(R.string.tb_ques_content));
					btnNext.setTextColor(getResources().getColor(R.color.white));
					btnNext.setEnabled(true);
					etQuesContent.requestFocus();
				} else {
					llStepOne.setVisibility(View.VISIBLE);
					llStepTwo.setVisibility(View.GONE);
					llStepThree.setVisibility(View.GONE);
					currentPage = PageStep.PAGE_ONE;
					tvBarTitle.setText(getString(R.string.tb_ques_title));
					etQuesTitle.requestFocus();
				}
				break;
		}
	}

	/**
	 * Sends each request as a GET under TAG, so requests made through this sender are cancelled
	 * together with the activity's own.
	 */
	@Override
	public void send(String url, HashMap<String, String> parameters, ResponseListener listener) {
		RequestManager.getInstance().enqueueGetNoInit(TAG, url, listener, parameters);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	/**
	 * Uploads images one at a time by recursion. For an index in range it compresses the file with
	 * Luban, reads the compressed bytes, decodes a bitmap sized to the screen for display, and
	 * uploads the bytes as a single FormImage. On a successful reply it inserts the span and calls
	 * itself with index + 1. For example, with two images the calls run with 0, 1 and 2, and call
	 * 2 reaches onFinished. A compression error, network error or failed result ends the chain
	 * without calling onFinished.
	 */
	private void compressAndUpload(final int index, final List<ImageItem> images, final UploadCallback callback) {
		callback.onProgress(index);
		if (index >= 0 && index < images.size()) {

			String originalPath = images.get(index).path;

			Luban.get(this).load(new File(originalPath)).setCompressListener(new OnCompressListener() {

				@Override
				public void onStart() {

				}

				@Override
				public void onSuccess(File file) {

					String imgSrc = file.getAbsolutePath();
					final String fileName = file.getName();
					final String mimeType = images.get(index).mimeType;

					// The buffer is sized from the compressed file's length, and those bytes are
					// what gets uploaded.
					byte[] buf = new byte[(int) file.length()];
					try {
						BufferedInputStream bis = new BufferedInputStream(new FileInputStream(file));
						bis.read(buf, 0, buf.length);
						bis.close();
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}

					// This screen-sized bitmap is used only for the ImageSpan shown in the editor,
					// not for the upload.
					final Bitmap bitmap = BitmapUtil.decodeSampledBitmap(imgSrc, (int) AndroidUtils.getScreenWidth(), (int) AndroidUtils.getScreenHeight());
					BitmapUtil.compressBitmap(bitmap);

					ResponseListener imgResponseListener = new ResponseListener() {

						@Override
						public void onError(VolleyError volleyError) {
							if (progressDialog != null && progressDialog.isShowing()) {
								progressDialog.cancel();
								ToastUtils.showToast(NewQuesStepOneActivity.this, R.string.tip_err_load_image);
							}
						}

						@Override
						public void onSuccess(Object response) {

							if (progressDialog != null && progressDialog.isShowing()) {
								progressDialog.cancel();
							}

							TypeReference<ResultBean> typeReference = new TypeReference<ResultBean>() {};
							ResultBean result = JsonHelper.getInstance().parse(response.toString(), typeReference);
							if (result.isSuccess()) {
								ImageSpan imgSpan = new ImageSpan(NewQuesStepOneActivity.this, bitmap);
								// The tag is the attachment id wrapped in "$$", so it is as long
								// as the id plus four characters. These are the same placeholders
								// that the add-picture check counts and that extractFileIds reads
								// back.
								String attachmentTag = "$$" + result.getAttachmentId() + "$$";
								SpannableString spannableString = new SpannableString(attachmentTag);
								spannableString.setSpan(imgSpan, 0, attachmentTag.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

								int selection = etQuesContent.getSelectionStart();
								Editable editable = etQuesContent.getEditableText();

								// A cursor that is missing or at the end appends the tag;
								// otherwise the tag is inserted at the cursor. Example: text of
								// length 10 with the cursor at 4 and tag "$$42$$" puts the tag at
								// 4 to 10 and the newline at index 10. With the cursor at 10, the
								// tag is appended and the newline goes at 16.
								if (selection < 0 || selection >= editable.length()) {
									selection = editable.length();
									editable.append(spannableString);
								} else {
									editable.insert(selection, spannableString);
								}

								editable.insert(selection + spannableString.length(), "\n");
								// continue with the next picked image
								compressAndUpload(index + 1, images, callback);
							} else {
								ToastUtils.showToast(NewQuesStepOneActivity.this, getResources().getString(R.string.tip_server_err));
							}
						}
					};

					List<FormImage> formImagesList = new ArrayList<FormImage>();
					FormImage formImage = new FormImage(buf, fileName, mimeType);
					formImage.setType("problem_image");
					formImagesList.add(formImage);

					RequestManager.getInstance().enqueueUploadImages(TAG, formImagesList,

					"https://portal.example/FileUploadServlet", imgResponseListener);
				}

				@Override
				public void onError(Throwable e) {
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.cancel();
						ToastUtils.showToast(NewQuesStepOneActivity.this, R.string.tip_err_load_image);
					}
				}
			}).launch();
		} else {
			callback.onFinished();
		}
	}

	/**
	 * Starts the chain at index 0 over selectedImages. When it completes, onFinished closes the
	 * progress dialog.
	 */
	Runnable uploadRunnable = new Runnable() {

		@Override
		public void run() {
			compressAndUpload(0, selectedImages, new UploadCallback() {

				@Override
				public void onFinished() {
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.cancel();
					}
				}

				@Override
				public void onProgress(int count) {

				}
			});
		}
	};

	ArrayList<ImageItem> pickedImages = null;

	/**
	 * Three results are handled. Request 100 returning picker items replaces the selection and
	 * starts an upload. Result 1005 for request 101 only replaces the selection, without
	 * uploading. Request 17 with RESULT_OK brings back the labels chosen in AddLabelsActivity.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {

			if (data != null && requestCode == 100) {
				pickedImages = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");

				if (pickedImages != null) {
					selectedImages.clear();
					selectedImages.addAll(pickedImages);
				}

				// The dialog is shown before the upload thread starts, so its callbacks find it.
				progressDialog = ProgressDialog.show(this, "提示", "正在上传图片...");
				new Thread(uploadRunnable).start();
			}
		} else if (resultCode == 1005) {
			if (data != null && requestCode == 101) {
				pickedImages = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");

				if (pickedImages != null) {
					selectedImages.clear();
					selectedImages.addAll(pickedImages);
				}
			}
		}

		// The adapter is replaced even when the returned list is empty, but the label views and
		// the button change only for a non-empty list.
		if (requestCode == 17 && resultCode == RESULT_OK) {
			ArrayList<LabelSearchBean> checkedLabelList = (ArrayList<LabelSearchBean>) data.getSerializableExtra("checked_label");
			if (checkedLabelList.size() > 0) {
				btnNext.setTextColor(getResources().getColor(R.color.white));
				btnNext.setEnabled(true);
				rvLabelSelected.setVisibility(View.VISIBLE);
				llLabelSuggestion.setVisibility(View.GONE);
				tvLabelTip.setVisibility(View.VISIBLE);
				tvLabelTip.setText(getString(R.string.tip_label_selected));
			}

			labelAdapter.clearItems();
			labelAdapter.addItems(checkedLabelList);

		}
	}

	@Override
	protected void initViews() {
	}

	/**
	 * Sets up the toolbar and every input listener, and creates both suggestion fragments. setup
	 * depends on those fragments existing.
	 */
	@Override
	protected void initData() {

		setupToolbar(getString(R.string.tb_ques_title), getString(R.string.btn_next_step), true);

		// Enabled only while the title is non-empty, which the title watcher controls. Tapping it
		// sets descriptionEnabled and opens page two directly.
		tvAddProDesc.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				descriptionEnabled = true;
				quesTitle = etQuesTitle.getText().toString();
				quesTitle = StringUtils.sanitize(quesTitle);

				llStepOne.setVisibility(View.GONE);
				llStepTwo.setVisibility(View.VISIBLE);
				llStepThree.setVisibility(View.GONE);
				currentPage = PageStep.PAGE_TWO;
				tvBarTitle.setText(getString(R.string.tb_ques_content));
				btnNext.setText(getString(R.string.btn_next_step));
				btnNext.setTextColor(getResources().getColor(R.color.white));
				btnNext.setEnabled(true);
				etQuesContent.requestFocus();
			}
		});

		tvShowLabels.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(NewQuesStepOneActivity.this,AddLabelsActivity.class);
				// Example: with two labels already chosen, AddLabelsActivity is allowed three
				// more.
				intent.putExtra(labelNumKey,5 - labelAdapter.getDataSize());//可以添加的标签数量
				intent.putExtra("checked_label",(ArrayList<LabelSearchBean>)labelAdapter.getItems());//已经选中的标签
				startActivityForResult(intent,17);
			}
		});
		// beforeTextChanged reopens the question suggestions before the edit is applied.
		// afterTextChanged then hides the guide image, enables or disables both buttons, searches,
		// and updates the length counter. Typing "ab" shows "2", enables both buttons and searches
		// for "ab". Clearing the field disables both buttons and hides the suggestions.
		etQuesTitle.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				if (llQuesSuggestionFragment.getVisibility() == View.GONE) {
					llQuesSuggestionFragment.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				if (imgGuide1.isShown()) {
					imgGuide1.setVisibility(View.GONE);
				}

				if (editable.length() == 0) {
					btnNext.setTextColor(getResources().getColor(R.color.white_alpha_160));
					btnNext.setEnabled(false);

					tvAddProDesc.setTextColor(getResources().getColor(R.color.white_alpha_160));
					tvAddProDesc.setEnabled(false);
					llQuesSuggestionFragment.setVisibility(View.GONE);
				} else {
					tvAddProDesc.setTextColor(getResources().getColor(R.color.text_key_word));
					tvAddProDesc.setEnabled(true);

					btnNext.setTextColor(getResources().getColor(R.color.white));
					btnNext.setEnabled(true);
					llQuesSuggestionFragment.setVisibility(View.VISIBLE);
					quesSuggestionFragment.search(editable.toString());
				}

				tvQuesHint.setText(String.valueOf(editable.length()));
			}
		});

		labelSuggestionFragment = new ListLabelSuggestionFragment();
		quesSuggestionFragment = new ListQuesSuggestionFragment();

		// Runs a label search when the keyboard action key is pressed. Returning false leaves the
		// default action handling in place.
		svLabelTitle.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				labelSuggestionFragment.search(v.getText().toString());
				llLabelSuggestion.setVisibility(View.VISIBLE);
				llLabelSuggestion.setFocusable(true);
				rvLabelSelected.setVisibility(View.GONE);
				return false;
			}
		});
		svLabelTitle.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			// An empty box shows the chosen labels with a tip that depends on whether any are
			// chosen. Any other text searches on every change and swaps the chosen list for
			// suggestions.
			@Override
			public void afterTextChanged(Editable editable) {
				if (editable.length() == 0) {
					rvLabelSelected.setVisibility(View.VISIBLE);
					llLabelSuggestion.setVisibility(View.GONE);
					tvLabelTip.setVisibility(View.VISIBLE);
					if (labelAdapter.getDataSize() > 0) {
						tvLabelTip.setText(getResources().getString(R.string.cur_label));
					} else {
						tvLabelTip.setText(getResources().getString(R.string.tb_ques_label));
					}

				} else {
					labelSuggestionFragment.search(editable.toString());
					llLabelSuggestion.setVisibility(View.VISIBLE);
					llLabelSuggestion.setFocusable(true);
					rvLabelSelected.setVisibility(View.GONE);
					tvLabelTip.setVisibility(View.GONE);
				}
			}
		});

		ivAddImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The count is taken from the current text, so deleting a placeholder from the
				// content frees a picture slot.
				Matcher m = imgTagPattern.matcher(etQuesContent.getText().toString());

				int matchCount = 0;
				while (m.find()) {
					matchCount++;
				}

				// Pictures are counted by their "$$id$$" placeholders in the content, with at
				// most eight per question.
				if (matchCount >= 8) {
					ToastUtils.showToast(NewQuesStepOneActivity.this, getResources().getString(R.string.tip_max_num_image));
				} else {
					ImagePickHelper.getInstance().setMultiSelectMode(true);
					ImagePickHelper.getInstance().setCameraEnabled(false);
					ImagePickHelper.getInstance().openPicker(NewQuesStepOneActivity.this, imagePickCount);
				}
			}
		});
	}

	/**
	 * Both buttons start disabled until the title watcher sees some text. Both fragments are
	 * placed in their containers in a single transaction.
	 */
	@Override
	protected void setup() {

		btnNext.setTextColor(getResources().getColor(R.color.white_alpha_160));
		btnNext.setEnabled(false);

		tvAddProDesc.setTextColor(getResources().getColor(R.color.white_alpha_160));
		tvAddProDesc.setEnabled(false);

		labelAdapter = new LabelSelectAdapter(this);
		rvLabelSelected.setAdapter(labelAdapter);
		rvLabelSelected.setLayoutManager(new LinearLayoutManager(this));

		labelSuggestionFragment.setLabelSelectListener(this);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.fragment_container_label_suggestion, labelSuggestionFragment
				, null);
		transaction.replace(R.id.fragment_container_ques_suggestion, quesSuggestionFragment, null);
		transaction.commit();
	}

	private void setupToolbar(String barTitle, String buttonText, Boolean backNavigationEnabled) {
		btnNext.setVisibility(View.VISIBLE);
		btnNext.setText(buttonText);

		tvBarTitle.setText(barTitle);

		setSupportActionBar(mToolbar);
		getSupportActionBar().setTitle("");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// The toolbar arrow calls onBackPressed, so it steps back through the pages exactly as the
		// system back key does.
		mToolbar.setNavigationIcon(R.mipmap.btn_back_normal);
		mToolbar.setNavigationOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});

		// Next dispatches on currentPage: page one validates the title, page two moves on to
		// labels, and page three publishes.
		btnNext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				switch (currentPage) {
					case PAGE_ONE:
						advanceFromPageOne();
						break;
					case PAGE_TWO:
						if (descriptionEnabled) {
							advanceToPageThree();
						} else {
							publishQuestion();
						}
						break;
					case PAGE_THREE:
						publishQuestion();
						break;
				}
			}
		});
	}
}
