/*
 * Shows the full label search results. It sends one label search for the keyword in the host
 * activity's intent and fills a vertical list with the matches. Its callbacks return early once
 * the fragment has no activity. A failed reply shows the network toast, while an empty result
 * leaves the list as it was.
 */
package com.icbc.dcc.issp.search.result;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.fasterxml.jackson.core.type.TypeReference;
import com.icbc.dcc.issp.R;
import com.icbc.dcc.issp.bean.LabelSearchBean;
import com.icbc.dcc.issp.bean.PageBean;
import com.icbc.dcc.issp.bean.ResultBean;
import com.icbc.dcc.issp.callback.ResponseListener;
import com.icbc.dcc.issp.http.RequestManager;
import com.icbc.dcc.issp.search.result.adapter.LabelSearchAdapter;
import com.icbc.dcc.issp.util.JsonHelper;
import com.icbc.dcc.issp.util.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Search result page listing matching labels.
 * Activities that contain this fragment must implement the
 * {@link Fragment_search_label.OnFragmentInteractionListener} interface.
 */
public class Fragment_search_label extends Fragment {
    /**
     * LabelSearchAdapter keeps this same list, so the callback refills it in place.
     */
    List<LabelSearchBean> labelList = new ArrayList<>();
    LabelSearchAdapter labelAdapter;
    private OnFragmentInteractionListener listener;

    public Fragment_search_label() {

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_label, container, false);
        // The keyword is read from the SearchValue extra, which the host intent must carry.
        String keyword = getActivity().getIntent().getExtras().getString("SearchValue");
        loadLabels(keyword);

        RecyclerView labelRecycler = (RecyclerView) view.findViewById(R.id.sr_recyler_label);
        labelRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter wraps labelList, which stays empty until the callback fills it.
        labelAdapter = new LabelSearchAdapter(labelList,getActivity());
        labelRecycler.setAdapter(labelAdapter);

        return view;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host without OnFragmentInteractionListener makes attaching fail at once with a
        // RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the host reference after detaching keeps the fragment from holding on to the
        // activity.
        listener = null;
    }


    public interface OnFragmentInteractionListener {

    }

    /**
     * fetchNum is 20 here, against 5 on the combined page; the other parameters match that page's
     * label query.
     */
    public void loadLabels(String keyword) {
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("tokenId",  UserSession.getTokenId());
        paramMap.put("userId", UserSession.getUserId());
        paramMap.put("queryType","label");
        paramMap.put("queryStr",keyword);
        paramMap.put("page","0");
        paramMap.put("isHighlight","true");
        paramMap.put("fetchNum","20");
        paramMap.put("updateTime","0");
        // Uses the tag SearchResult, which differs from the three tags the combined page cancels.
        RequestManager.getInstance().enqueueGetIfReady("SearchResult", "https://search.example/service/solr/servlet?flowActionName=query&action=solrindex.flowc", labelCallback, paramMap);
    }
    /**
     * Handles the label reply; both methods first check that the fragment still has an activity.
     */
    ResponseListener labelCallback = new ResponseListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // A reply after the screen is gone has no context for its toast.
            if (getActivity() == null) {
                return;
            }
            Toast.makeText(getActivity(), "请检查网络", Toast.LENGTH_SHORT).show();
        }
        @Override
        public void onResponse(Object response) {
            // The same guard stops a late reply from parsing or touching labelList after detach.
            if (getActivity() == null) {
                return;
            }
            ResultBean<PageBean<LabelSearchBean>> resultBean = JsonHelper.getInstance().parse(response.toString(), labelType());
            if (resultBean == null || !resultBean.isSuccess()) {
                Toast.makeText(getActivity(), "请检查网络", Toast.LENGTH_SHORT).show();
                return;
            }
            // A non-zero retcode or a count of "0" returns without a toast, so the list keeps its
            // previous contents, which are empty on first load.
            if (!resultBean.getRetcode().equals("0")|| resultBean.getRetinfo().getCount().equals("0")) {
                return;
            }
            // Replaces old results rather than appending to them, then notifyDataSetChanged
            // redraws the list; unlike the combined page, there is no section to reveal.
            labelList.clear();
            labelList.addAll(resultBean.getRetinfo().getLabellist());
            labelAdapter.notifyDataSetChanged();
        }
    };
    /**
     * A new anonymous TypeReference subclass keeps the full generic type for the JSON parser.
     */
    protected TypeReference labelType() {
        return new TypeReference<ResultBean<PageBean<LabelSearchBean>>>() {
        };
    }

}
