/*
 * Builds a discovery screen with three sections (users, labels and questions), each a RecyclerView
 * fed by its own server request. onCreateView hides all three sections, sizes the outer layout
 * from the screen height, starts the three requests, and then wires each RecyclerView to an
 * adapter over one of the shared lists. Each response listener parses its JSON into a ResultBean
 * of PageBean, replaces the matching list and notifies its adapter, and only then makes its
 * section visible. A section with no data or a failed request therefore stays hidden. Each of the
 * three "more" titles opens a separate activity for its section.
 */
package com.icbc.dcc.issp.main.tabs;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.fasterxml.jackson.core.type.TypeReference;
import com.icbc.dcc.issp.R;
import com.icbc.dcc.issp.callback.ResponseListener;
import com.icbc.dcc.issp.base.fragments.BaseFragment;
import com.icbc.dcc.issp.bean.LabelBean;
import com.icbc.dcc.issp.bean.PageBean;
import com.icbc.dcc.issp.bean.QuestionListBean;
import com.icbc.dcc.issp.bean.ResultBean;
import com.icbc.dcc.issp.bean.UserBean;
import com.icbc.dcc.issp.discover.adapter.LabelAdapter;
import com.icbc.dcc.issp.discover.adapter.QuestionAdapter;
import com.icbc.dcc.issp.discover.adapter.CircleUserAdapter;
import com.icbc.dcc.issp.discover.activity.DiscoverLabelActivity;
import com.icbc.dcc.issp.discover.activity.DiscoverQuestionActivity;
import com.icbc.dcc.issp.discover.activity.DiscoverUserActivity;
import com.icbc.dcc.issp.http.RequestManager;
import com.icbc.dcc.issp.main.MainActivity;
import com.icbc.dcc.issp.search.result.DensityUtil;
import com.icbc.dcc.issp.util.JsonHelper;
import com.icbc.dcc.issp.util.UserSession;
import com.loopj.android.http.AsyncHttpClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DiscoverFragment extends BaseFragment{
    RelativeLayout userLayout;
    RelativeLayout labelLayout;
    RelativeLayout questionLayout;
    /**
     * These lists are handed to the adapters in onCreateView. The response callbacks clear and
     * refill these same list objects rather than assigning new ones, then notify the adapter built
     * over them.
     */
    List<UserBean> userList = new ArrayList<UserBean>();
    List<LabelBean> labelList = new ArrayList<LabelBean>();
    List<QuestionListBean> questionList = new ArrayList<QuestionListBean>();
    CircleUserAdapter userAdapter;
    LabelAdapter labelAdapter;
    QuestionAdapter questionAdapter;
    @Override
    public int getLayoutId() {
        return R.layout.fragment_discover;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_discover, container, false);
        userLayout = (RelativeLayout) view.findViewById(R.id.discover_user_layout);
        labelLayout = (RelativeLayout) view.findViewById(R.id.discover_label_layout);
        questionLayout = (RelativeLayout) view.findViewById(R.id.discover_question_layout);
        // All three sections start hidden. Each is shown only when its callback receives a
        // successful, non-empty result, so a section whose request fails or returns a count of "0"
        // never appears.
        userLayout.setVisibility(View.GONE);
        labelLayout.setVisibility(View.GONE);
        questionLayout.setVisibility(View.GONE);
        // The display height in pixels is read so that the outer layout can be given a fixed
        // height below.
        final int mHeight= getActivity().getWindowManager().getDefaultDisplay().getHeight();

        RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.discover_relative) ;
        // The height is worked out with DensityUtil: the pixel height is converted, 120 is
        // subtracted, and the result is converted back before being set as the layout's height.
        int height = DensityUtil.px2dip(getActivity(),mHeight)-120;
        ViewGroup.LayoutParams layoutParams = relativeLayout.getLayoutParams();
        AsyncHttpClient.log.i("chicun", String.valueOf(height));
        layoutParams.height = DensityUtil.dip2px(getActivity(),height);
        relativeLayout.setLayoutParams(layoutParams);
        // The three requests start before the adapters below exist. Their callbacks call
        // notifyDataSetChanged on those adapters, so they rely on the responses arriving after
        // this method has created them.
        loadUsers();
        loadQuestions();
        loadLabels();
        RecyclerView userRecycler = (RecyclerView) view.findViewById(R.id.circle_discover_recyler_user);
        // Nested scrolling is turned off on each RecyclerView, so the lists move with the
        // enclosing layout instead of scrolling on their own.
        userRecycler.setNestedScrollingEnabled(false);
        //创建线性布局
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        // Only the user list runs horizontally; the label and question lists use the default
        // vertical orientation.
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        userRecycler.setLayoutManager(mLayoutManager);
        userAdapter = new CircleUserAdapter(userList, getActivity());
        userRecycler.setAdapter(userAdapter);

        RecyclerView labelRecycler = (RecyclerView) view.findViewById(R.id.circle_discover_recyler_label);
        labelRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        labelAdapter = new LabelAdapter(labelList,getActivity());
        labelRecycler.setAdapter(labelAdapter);
        labelRecycler.setNestedScrollingEnabled(false);

        RecyclerView questionRecycler = (RecyclerView) view.findViewById(R.id.circle_discover_recyler_question);
        questionRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        questionAdapter = new QuestionAdapter(questionList,getActivity());
        questionRecycler.setAdapter(questionAdapter);
        questionRecycler.setNestedScrollingEnabled(false);

        // Each "more" title starts the full-list activity for its section with a plain intent that
        // carries no extras.
        TextView moreLabel = (TextView) view.findViewById(R.id.circle_discover_label_title_more);
        moreLabel.setClickable(true);
        moreLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), DiscoverLabelActivity.class);
                startActivity(intent);
            }
        });
        TextView moreQuestion = (TextView) view.findViewById(R.id.circle_discover_question_title_more);
        moreQuestion.setClickable(true);
        moreQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), DiscoverQuestionActivity.class);
                startActivity(intent);
            }
        });
        TextView moreUser = (TextView) view.findViewById(R.id.circle_discover_user_title_more);
        moreUser.setClickable(true);
        moreUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), DiscoverUserActivity.class);
                startActivity(intent);
            }
        });
        return view;
    }

    /**
     * Requests the user section with the session token and user id, type "user_find", fetchNum
     * "3", updateTime "0" and pageNum "0", tagged with MainActivity.TAG. The reply goes to
     * userCallback.
     */
    public void loadUsers(){
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("tokenId", UserSession.getTokenId());
        params.put("userId", UserSession.getUserId());
        params.put("type","user_find");
        params.put("fetchNum",String.valueOf(3));
        params.put("updateTime","0");
        params.put("pageNum","0");
        RequestManager.getInstance().enqueueGetInit(MainActivity.TAG, "https://portal.example/app/servlet?action=label_manage_for_app.flowc&flowActionName=issp_query_people", userCallback, params);
    }
    /**
     * On error a short toast is shown, and the list and section are left as they were. On success
     * the JSON is parsed into ResultBean<PageBean<UserBean>>. The list is replaced only if the
     * bean is non-null, isSuccess is true, retcode is "0" and count is not "0". For example, a
     * count of "3" replaces userList and shows the section, while a count of "0" changes nothing.
     */
    ResponseListener userCallback = new ResponseListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Toast.makeText(getActivity(), "请检查网络", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(Object response) {

            ResultBean<PageBean<UserBean>> resultBean = JsonHelper.getInstance().parse(response.toString(), getUserTypeRef());
            if (resultBean != null && resultBean.isSuccess() && resultBean.getRetcode().equals("0")) {
                if (!resultBean.getRetinfo().getCount().equals("0")) {
                    userList.clear();
                    userList.addAll(resultBean.getRetinfo().getList());
                    userAdapter.notifyDataSetChanged();
                    userLayout.setVisibility(View.VISIBLE);
                }
            }

        }
    };
    /**
     * The anonymous TypeReference subclass keeps the full nested generic type at runtime, which
     * type erasure would otherwise lose, so the parser knows the target type.
     */
    protected TypeReference getUserTypeRef() {
        return new TypeReference<ResultBean<PageBean<UserBean>>>() {
        };
    }
    /**
     * Uses the same parameters as loadUsers but with type "label_find" and a different
     * flowActionName; the reply goes to labelCallback.
     */
    public void loadLabels(){
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("tokenId", UserSession.getTokenId());
        params.put("userId", UserSession.getUserId());
        params.put("type","label_find");
        params.put("fetchNum",String.valueOf(3));
        params.put("updateTime","0");
        params.put("pageNum","0");
        RequestManager.getInstance().enqueueGetInit(MainActivity.TAG, "https://portal.example/app/servlet?action=label_manage_for_app.flowc&flowActionName=issp_get_app_label_list_op", labelCallback, params);
    }
    /**
     * Applies the same checks as userCallback. Only a non-null, successful result with retcode "0"
     * and a count other than "0" refills labelList and reveals the label section.
     */
    ResponseListener labelCallback = new ResponseListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Toast.makeText(getActivity(), "请检查网络", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(Object response) {

            ResultBean<PageBean<LabelBean>> resultBean = JsonHelper.getInstance().parse(response.toString(), getLabelTypeRef());
            if (resultBean != null && resultBean.isSuccess() && resultBean.getRetcode().equals("0")) {
                if (!resultBean.getRetinfo().getCount().equals("0")) {
                    labelList.clear();
                    labelList.addAll(resultBean.getRetinfo().getList());
                    labelAdapter.notifyDataSetChanged();
                    labelLayout.setVisibility(View.VISIBLE);
                }
            }

        }
    };
    protected TypeReference getLabelTypeRef() {
        return new TypeReference<ResultBean<PageBean<LabelBean>>>() {
        };
    }
    /**
     * Requests the question section with type "problem_find". Unlike the other two loaders, it
     * sends no pageNum parameter.
     */
    public void loadQuestions(){
        //请求数据
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("tokenId", UserSession.getTokenId());
        params.put("userId", UserSession.getUserId());
        params.put("fetchNum",String.valueOf(3));
        params.put("type","problem_find");
        params.put("updateTime","0");
        RequestManager.getInstance().enqueueGetInit(MainActivity.TAG, "https://portal.example/app/servlet?action=issp_prob_manage.flowc&flowActionName=issp_problem_list_op", questionCallback, params);

    }
    /**
     * Applies the same checks as the other two callbacks, filling questionList and revealing the
     * question section.
     */
    ResponseListener questionCallback = new ResponseListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Toast.makeText(getActivity(), "请检查网络", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(Object response) {

            ResultBean<PageBean<QuestionListBean>> resultBean = JsonHelper.getInstance().parse(response.toString(), getQuestionTypeRef());
            if (resultBean != null && resultBean.isSuccess() && resultBean.getRetcode().equals("0")) {
                if (!resultBean.getRetinfo().getCount().equals("0")) {
                    questionList.clear();
                    questionList.addAll(resultBean.getRetinfo().getList());
                    questionAdapter.notifyDataSetChanged();
                    questionLayout.setVisibility(View.VISIBLE);
                }
            }

        }
    };
    protected TypeReference getQuestionTypeRef() {
        return new TypeReference<ResultBean<PageBean<QuestionListBean>>>() {
        };
    }
}
