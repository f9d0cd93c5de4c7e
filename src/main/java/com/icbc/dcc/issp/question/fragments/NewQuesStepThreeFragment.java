/*
 * Third step of posting a question. It builds its view in code as a single TextView showing
 * R.string.hello_blank_fragment, with no layout file.
 */
package com.icbc.dcc.issp.question.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.icbc.dcc.issp.R;

public class NewQuesStepThreeFragment extends Fragment
{

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Uses getActivity as the context, so this needs the fragment attached when the view is
        // created.
        TextView textView = new TextView(getActivity());
        textView.setText(R.string.hello_blank_fragment);
        return textView;
    }
}
