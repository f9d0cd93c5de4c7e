/*
 * Shows the question results for the keyword the hosting activity received. When its view is
 * built, it reads the SearchValue extra, queues a problem-type search through RequestManager and
 * binds a RecyclerView to the questions list. When the reply arrives, resultCallback clears and
 * refills that same list in place and notifies the adapter. The list and adapter are therefore the
 * state shared between view creation and the network reply. A bottom bar opens the new-question
 * flow on top of this screen.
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
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.fasterxml.jackson.core.type.TypeReference;
import com.icbc.dcc.issp.R;
import com.icbc.dcc.issp.bean.PageBean;
import com.icbc.dcc.issp.bean.QuesSearchBean;
import com.icbc.dcc.issp.bean.ResultBean;
import com.icbc.dcc.issp.callback.ResponseListener;
import com.icbc.dcc.issp.http.RequestManager;
import com.icbc.dcc.issp.question.activities.NewQuesStepOneActivity;
import com.icbc.dcc.issp.search.result.adapter.QuestionListAdapter;
import com.icbc.dcc.issp.util.JsonHelper;
import com.icbc.dcc.issp.util.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Fragment_search_question extends Fragment {
    private OnFragmentInteractionListener listener;
    /**
     * Handed to QuestionListAdapter when the adapter is built; resultCallback clears and refills
     * this same instance rather than assigning a new list, then notifies the adapter.
     */
    List<QuesSearchBean> questions = new ArrayList<>();
    QuestionListAdapter adapter;

    public interface OnFragmentInteractionListener {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    //填充视图
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_search_question, container, false);
        Intent intent = getActivity().getIntent();
        // Requires the activity's intent to carry extras with a SearchValue string; the query is
        // queued before the list view is even set up.
        String keyword = intent.getExtras().getString("SearchValue");
        search(keyword);
        RecyclerView recyclerView = (RecyclerView) root.findViewById(R.id.sr_recyler_question);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter is assigned only after search() has been queued, and the reply handler calls
        // notifyDataSetChanged on it, so it must be set by the time a reply is handled.
        adapter = new QuestionListAdapter(questions, getActivity());
        recyclerView.setAdapter(adapter);
       LinearLayout layout = (LinearLayout) root.findViewById(R.id.sr_que_bottom);
       // Starts NewQuesStepOneActivity without finishing this screen, so going back returns to
       // these results.
       layout.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               Intent intent = new Intent(getActivity(), NewQuesStepOneActivity.class);
               startActivity(intent);
           }
       });
        return root;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * Each call asks for the first page (page 0) of up to 20 highlighted problem hits, tagged
     * SearchResult, and routes the reply to resultCallback.
     */
    public void search(String keyword) {
        HashMap<String, String> map = new HashMap<>();
        map.put("tokenId", UserSession.getTokenId());
        map.put("userId", UserSession.getUserId());
        map.put("queryType", "problem");
        map.put("queryStr", keyword);
        map.put("page", "0");
        map.put("isHighlight", "true");
        map.put("fetchNum", "20");
        map.put("updateTime", "0");
        RequestManager.getInstance().enqueueGetIfReady("SearchResult",
                "https://search-host.example/app/solr/servlet?flowActionName=query&action=solrindex.flowc",
                resultCallback, map);
    }

    ResponseListener resultCallback = new ResponseListener() {
        @Override
        public void onSuccess(Object response) {
            // A reply after the screen is gone has no context for its toast.
            if (getActivity() == null) {
                return;
            }
            // Parses the raw reply text into the nested type given by getResultType, since the
            // generic target type cannot be recovered at runtime.
            ResultBean<PageBean<QuesSearchBean>> result = JsonHelper.getInstance().parse(response.toString(), getResultType());
            if (result != null && result.isSuccess()) {
                // The list is replaced only when retcode is "0" and count is not "0"; a reply with
                // count "0" leaves the list as it was (empty on a first search) and shows no
                // message.
                if (result.getRetcode().equals("0") && !result.getRetinfo().getCount().equals("0")) {
                    questions.clear();
                    questions.addAll(result.getRetinfo().getProlist());
                    adapter.notifyDataSetChanged();
                }

            } else {
                // A null parse and an unsuccessful result both end in the same network-failure
                // toast.
                Toast.makeText(getActivity(), "请检查网络", Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        public void onError(VolleyError error) {
            if (getActivity() == null) {
                return;
            }
            Toast.makeText(getActivity(), "请检查网络", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * The anonymous TypeReference subclass keeps the full generic type
     * ResultBean<PageBean<QuesSearchBean>> so the parser can build nested beans.
     */
    protected TypeReference getResultType() {
        return new TypeReference<ResultBean<PageBean<QuesSearchBean>>>() {
        };
    }
}
