/*
 * Shows the combined search page for the keyword passed in the host activity's intent. It sends
 * three search requests, for questions, users and labels, and fills one list for each kind. Each
 * section starts hidden, and its callback reveals it only when the server returns a successful,
 * non-empty result, after replacing the list contents and notifying the adapter that wraps that
 * list. The "more" links ask the host SearchResult activity to switch to the tab for that kind,
 * and the bottom bar opens the new-question screen.
 */
package com.icbc.dcc.issp.search.result;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.fasterxml.jackson.core.type.TypeReference;
import com.icbc.dcc.issp.R;
import com.icbc.dcc.issp.bean.LabelSearchBean;
import com.icbc.dcc.issp.bean.PageBean;
import com.icbc.dcc.issp.bean.QuesSearchBean;
import com.icbc.dcc.issp.bean.ResultBean;
import com.icbc.dcc.issp.bean.SearchUserBean;
import com.icbc.dcc.issp.callback.ResponseListener;
import com.icbc.dcc.issp.http.RequestManager;
import com.icbc.dcc.issp.question.activities.NewQuesStepOneActivity;
import com.icbc.dcc.issp.search.result.adapter.CircleUserAdapter;
import com.icbc.dcc.issp.search.result.adapter.LabelSearchAdapter;
import com.icbc.dcc.issp.search.result.adapter.QuestionListAdapter;
import com.icbc.dcc.issp.util.JsonHelper;
import com.icbc.dcc.issp.util.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Combined search result page showing matching questions, users and labels.
 * Activities that contain this fragment must implement the
 * {@link Fragment_search_comprehensive.OnFragmentInteractionListener} interface.
 */
public class Fragment_search_comprehensive extends Fragment  {
    /**
     * The adapters below keep these same list objects, so the callbacks change the contents in
     * place rather than assigning new lists.
     */
    List<QuesSearchBean> questionList = new ArrayList<>();
    List<SearchUserBean> userList = new ArrayList<>();
    List<LabelSearchBean> labelList = new ArrayList<>();
    QuestionListAdapter questionAdapter;
    CircleUserAdapter userAdapter;
    LabelSearchAdapter labelAdapter;
    /**
     * Set in onAttach and cleared in onDetach; the interface declares no methods.
     */
    private OnFragmentInteractionListener listener;

    public Fragment_search_comprehensive() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is inflated without attaching it, because the fragment manager adds it to
        // container itself.
        View view = inflater.inflate(R.layout.fragment_search_comprehensive, container, false);
        RelativeLayout questionLayout =  (RelativeLayout)view.findViewById(R.id.sr_com_quetion_layout);
        RelativeLayout userLayout  = (RelativeLayout)view.findViewById(R.id.sr_com_user_layout);
        RelativeLayout labelLayout  = (RelativeLayout)view.findViewById(R.id.sr_com_label_layout);
        // All three sections start hidden, and a section appears only once its callback has
        // results, so kinds with no matches never show.
        questionLayout.setVisibility(View.GONE);
        userLayout.setVisibility(View.GONE);
        labelLayout.setVisibility(View.GONE);

        // The keyword comes from the host intent's SearchValue extra; all three loads share it.
        String keyword = getActivity().getIntent().getExtras().getString("SearchValue");
        // Each load uses its own request tag, and onDestroyView cancels those tags.
        loadQuestions(keyword);
        loadUsers(keyword);
        loadLabels(keyword);
        RecyclerView questionRecycler = (RecyclerView) view.findViewById(R.id.circle_sr_recyler_question);
        questionRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        questionAdapter = new QuestionListAdapter(questionList,getActivity());
        questionRecycler.setAdapter(questionAdapter);

        RecyclerView userRecycler = (RecyclerView) view.findViewById(R.id.circle_sr_recyler_user);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // Users scroll sideways in a single row, while questions and labels use vertical lists.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        userRecycler.setLayoutManager(layoutManager);
        userAdapter = new CircleUserAdapter(userList,getActivity());
        userRecycler.setAdapter(userAdapter);

        RecyclerView labelRecycler = (RecyclerView) view.findViewById(R.id.circle_sr_recyler_label);
        labelRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        labelAdapter = new LabelSearchAdapter(labelList,getActivity());
        labelRecycler.setAdapter(labelAdapter);
        LinearLayout bottom = (LinearLayout)view.findViewById(R.id.sr_com_bottom);
        bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the first step of asking a new question; no extras are passed to it.
                Intent intent = new Intent (getActivity(), NewQuesStepOneActivity.class);
                startActivity(intent);
            }
        });
        TextView moreUser = (TextView)view.findViewById(R.id.circle_sr_user_title_more);
        moreUser.setClickable(true);
        // A click casts the host to SearchResult and selects tab 2, the user list; the question
        // and label links below select tabs 1 and 3.
        moreUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SearchResult) getActivity()).selectTab(2);
            }
        });
        TextView moreQuestion = (TextView)view.findViewById(R.id.cr_sr_com_quetion_more);
        moreQuestion.setClickable(true);
        moreQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SearchResult) getActivity()).selectTab(1);
            }
        });
        TextView moreLabel = (TextView)view.findViewById(R.id.circle_sr_label_title_more);
        moreLabel.setClickable(true);
        moreLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SearchResult) getActivity()).selectTab(3);
            }
        });
        return view ;
    }



    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that lacks this interface fails at once with a RuntimeException.
        if (context instanceof Fragment_search_comprehensive.OnFragmentInteractionListener) {
            listener = (Fragment_search_comprehensive.OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The callbacks use getView(); onCreateView sends the three requests again.
        RequestManager.getInstance().cancelTagged("SearchComprehensiveQuestion");
        RequestManager.getInstance().cancelTagged("SearchComprehensiveUser");
        RequestManager.getInstance().cancelTagged("SearchComprehensiveLabel");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }


    public interface OnFragmentInteractionListener {
    }

    public void loadQuestions(String keyword) {
        // Every value is a string. queryType problem asks for question results, and fetchNum is 3
        // here, the same as for users, against 5 for labels.
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("tokenId", UserSession.getTokenId());
        paramMap.put("userId",UserSession.getUserId());
        paramMap.put("queryType","problem");
        paramMap.put("queryStr",keyword);
        paramMap.put("page","0");
        paramMap.put("isHighlight","true");
        paramMap.put("fetchNum","3");
        paramMap.put("updateTime","0");
        // The tag SearchComprehensiveQuestion is one that onDestroyView cancels, and
        // questionCallback handles both outcomes.
        RequestManager.getInstance().enqueueGetIfReady("SearchComprehensiveQuestion", "https://search.example/service/solr/servlet?flowActionName=query&action=solrindex.flowc", questionCallback, paramMap);
    }
    /**
     * Handles the question reply; a transport error only shows the network toast and leaves the
     * section hidden.
     */
    ResponseListener questionCallback = new ResponseListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
             Toast.makeText(getActivity(), "请检查网络", Toast.LENGTH_SHORT).show();
        }
        @Override
        public void onResponse(Object response) {
            // questionType supplies the full generic type, so the JSON is read as a page of
            // QuesSearchBean items.
            ResultBean<PageBean<QuesSearchBean>> resultBean = JsonHelper.getInstance().parse(response.toString(), questionType());
            // A null parse result or a failed flag shows the network toast, and the section stays
            // as it was.
            if (resultBean == null || !resultBean.isSuccess()) {
                Toast.makeText(getActivity(), "请检查网络", Toast.LENGTH_SHORT).show();
                return;
            }
            // A non-zero retcode or a count of "0" returns silently, so a search with no question
            // matches leaves the section hidden and the list unchanged.
            if (!resultBean.getRetcode().equals("0") || resultBean.getRetinfo().getCount().equals("0")) {
                return;
            }
            // Clearing before adding replaces any earlier results instead of appending to them.
            questionList.clear();
            questionList.addAll(resultBean.getRetinfo().getProlist());
            // notifyDataSetChanged redraws the whole question list, since every item was replaced.
            questionAdapter.notifyDataSetChanged();
            // Reveals the section that onCreateView hid.
            RelativeLayout questionLayout =  (RelativeLayout)getView().findViewById(R.id.sr_com_quetion_layout);
            questionLayout.setVisibility(View.VISIBLE);
        }
    };
    /**
     * A new TypeReference is built on each call; the anonymous subclass keeps the nested generic
     * type that Jackson needs at runtime.
     */
    protected TypeReference questionType() {
        return new TypeReference<ResultBean<PageBean<QuesSearchBean>>>() {
        };
    }

    public void loadUsers(String keyword) {
        // Same request as loadQuestions, except that queryType is user and it uses the user
        // callback and tag.
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("tokenId", UserSession.getTokenId());
        paramMap.put("userId", UserSession.getUserId());
        paramMap.put("queryType", "user");
        paramMap.put("queryStr", keyword);
        paramMap.put("page", "0");
        paramMap.put("isHighlight", "true");
        paramMap.put("fetchNum", "3");
        paramMap.put("updateTime", "0");
        RequestManager.getInstance().enqueueGetIfReady("SearchComprehensiveUser", "https://search.example/service/solr/servlet?flowActionName=query&action=solrindex.flowc", userCallback, paramMap);
    }
    /**
     * Mirrors questionCallback, but parses SearchUserBean items from getUserlist into userList and
     * reveals the user section.
     */
    ResponseListener userCallback = new ResponseListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Toast.makeText(getActivity(), "请检查网络", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(Object response) {
            ResultBean<PageBean<SearchUserBean>> resultBean = JsonHelper.getInstance().parse(response.toString(), userType());
            if (resultBean == null || !resultBean.isSuccess()) {
                Toast.makeText(getActivity(), "请检查网络", Toast.LENGTH_SHORT).show();
                return;
            }
            // As with questions, a non-zero retcode or a zero count keeps the user section hidden.
            if (!resultBean.getRetcode().equals("0")|| resultBean.getRetinfo().getCount().equals("0")) {
                return;
            }
            userList.clear();
            userList.addAll(resultBean.getRetinfo().getUserlist());
            userAdapter.notifyDataSetChanged();
            RelativeLayout userLayout  = (RelativeLayout)getView().findViewById(R.id.sr_com_user_layout);
            userLayout.setVisibility(View.VISIBLE);
        }
    };
    protected TypeReference userType() {
        return new TypeReference<ResultBean<PageBean<SearchUserBean>>>() {
        };
    }
    /**
     * Same request shape with queryType label and fetchNum 5, tagged SearchComprehensiveLabel.
     */
    public void loadLabels(String keyword) {
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("tokenId",  UserSession.getTokenId());
        paramMap.put("userId",UserSession.getUserId());
        paramMap.put("queryType","label");
        paramMap.put("queryStr",keyword);
        paramMap.put("page","0");
        paramMap.put("isHighlight","true");
        paramMap.put("fetchNum","5");
        paramMap.put("updateTime","0");
        RequestManager.getInstance().enqueueGetIfReady("SearchComprehensiveLabel", "https://search.example/service/solr/servlet?flowActionName=query&action=solrindex.flowc", labelCallback, paramMap);
    }
    /**
     * Mirrors questionCallback for LabelSearchBean items from getLabellist, and reveals the label
     * section on a non-empty result.
     */
    ResponseListener labelCallback = new ResponseListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Toast.makeText(getActivity(), "请检查网络", Toast.LENGTH_SHORT).show();
        }
        @Override
        public void onResponse(Object response) {
            ResultBean<PageBean<LabelSearchBean>> resultBean = JsonHelper.getInstance().parse(response.toString(), labelType());
            if (resultBean == null || !resultBean.isSuccess()) {
                Toast.makeText(getActivity(), "请检查网络", Toast.LENGTH_SHORT).show();
                return;
            }
            if (!resultBean.getRetcode().equals("0")|| resultBean.getRetinfo().getCount().equals("0")) {
                return;
            }
            labelList.clear();
            labelList.addAll(resultBean.getRetinfo().getLabellist());
            labelAdapter.notifyDataSetChanged();
            RelativeLayout labelLayout  = (RelativeLayout)getView().findViewById(R.id.sr_com_label_layout);
            labelLayout.setVisibility(View.VISIBLE);
        }
    };
    /**
     * Same generic-type capture as questionType, for label pages.
     */
    protected TypeReference labelType() {
        return new TypeReference<ResultBean<PageBean<LabelSearchBean>>>() {
        };
    }

}
