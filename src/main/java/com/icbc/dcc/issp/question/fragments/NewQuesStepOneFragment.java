/*
 * First step of posting a new question, where the user enters a title. Its fields are bound to
 * R.layout.fragment_new_ques_step_one by the matching ViewBinder. initData focuses the title
 * field, opens the soft keyboard, and watches edits. After each change, a message carrying the
 * text is posted to messageHandler two seconds later, replacing any pending one. The host activity
 * must implement StepOneListener, because readArguments casts it. searchResponse parses a JSON
 * array and prints the stack trace on a parse error.
 */
package com.icbc.dcc.issp.question.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.Bind;

import com.android.volley.Response;
import com.icbc.dcc.issp.R;
import com.icbc.dcc.issp.base.fragments.BaseFragment;

import net.oschina.common.adapter.TextWatcherAdapter;

import org.json.JSONArray;
import org.json.JSONException;

public class NewQuesStepOneFragment extends BaseFragment implements View.OnClickListener
{
    @Bind(R.id.et_new_ques_title)
    EditText mEditTitle;
    @Bind(R.id.rv_new_ques_similar)
    RecyclerView mSimilarList;
    private StepOneListener stepListener;

    /**
     * Created with no Looper argument, so it runs on the thread that constructs the fragment, and
     * delayed messages arrive there.
     */
    private Handler messageHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            // Only what == 1 is tested, which is the code afterTextChanged posts.
            if (msg.what == 1)
            {
            }
        }
    };

    @Override
    protected void readArguments(Bundle args)
    {
        super.readArguments(args);
        // Throws ClassCastException if the host activity does not implement StepOneListener.
        stepListener = (StepOneListener) getActivity();
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_new_ques_step_one;
    }

    @Override
    protected void initData()
    {
        super.initData();
        mEditTitle.addTextChangedListener(new TextWatcherAdapter()
        {
            @Override
            public void afterTextChanged(Editable s)
            {
                s.length();
                // Replace any pending title message so only the latest text is posted, 2 seconds after the last edit
                Message message = Message.obtain();
                message.what = 1;
                message.obj = s.toString();
                // Removing every pending what == 1 message first means a run of fast edits
                // produces only one delivery. Example: edits 0.5 s apart deliver once, 2 s after
                // the last edit.
                messageHandler.removeMessages(1);
                messageHandler.sendMessageDelayed(message, 2000);
            }
        });
        // Runs after the watcher is added, so the field has focus with the keyboard open as soon
        // as the data is set up.
        focusAndShowKeyboard(mEditTitle);
    }

    @Override
    protected void setup()
    {
        super.setup();
    }

    Response.Listener searchResponse = new Response.Listener<String>()
    {
        @Override
        public void onResponse(String response)
        {
            try
            {
                // Throws JSONException when the body is not a JSON array, and that exception is
                // caught below.
                JSONArray result = new JSONArray(response.toString());

            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void focusAndShowKeyboard(EditText editText)
    {
        if (editText != null)
        {
            editText.requestFocus();
            // Needs an attached activity to reach the input method service.
            InputMethodManager imm = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // SHOW_FORCED opens the keyboard even though the focus was set in code rather than by
            // a tap.
            imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState)
    {
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onClick(View v)
    {
    }

    public interface StepOneListener
    {
    }
}
