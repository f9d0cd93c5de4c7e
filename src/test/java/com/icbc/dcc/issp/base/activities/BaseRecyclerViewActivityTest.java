/*
 * Drives BaseRecyclerViewActivity's paging logic through a small subclass under Robolectric,
 * feeding hand-built JSON page replies straight into its responseListener, so no request is ever
 * sent. The subclass counts loadData calls, which lets tests check how many fetches setup,
 * load-more and refresh each start. The tests then read the adapter size, pageNum, the refreshing
 * flag and the footer text to see how each reply was merged into the list.
 */
package com.icbc.dcc.issp.base.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fasterxml.jackson.core.type.TypeReference;
import com.icbc.dcc.issp.base.adapter.BaseRecyclerAdapter;
import com.icbc.dcc.issp.bean.LabelBean;
import com.icbc.dcc.issp.bean.PageBean;
import com.icbc.dcc.issp.bean.ResultBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseRecyclerViewActivityTest {

    /**
     * Concrete subclass whose footer-mode adapter shows each LabelBean as a bare TextView holding
     * its name; the empty cancelPendingRequests is enough because nothing is ever in flight.
     */
    public static class LabelListActivity extends BaseRecyclerViewActivity<LabelBean> {
        int loads;

        @Override
        protected TypeReference getTypeReference() {
            // The anonymous subclass keeps the full generic type, so replies parse as ResultBean
            // of PageBean of LabelBean rather than as untyped maps.
            return new TypeReference<ResultBean<PageBean<LabelBean>>>() {
            };
        }

        @Override
        protected BaseRecyclerAdapter<LabelBean> createAdapter() {
            return new BaseRecyclerAdapter<LabelBean>(this, BaseRecyclerAdapter.MODE_FOOTER_VIEW) {
                @Override
                protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
                    return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
                    };
                }

                @Override
                protected void bindItemViewHolder(RecyclerView.ViewHolder holder, LabelBean model, int position) {
                    ((TextView) holder.itemView).setText(model.getName());
                }
            };
        }

        @Override
        protected void loadData() {
            // Counted so tests can expect one load after setup and one more for each onLoadMore or
            // onRefresh.
            loads++;
        }

        @Override
        protected void cancelPendingRequests() {
        }
    }

    /**
     * Builds a reply with size labels numbered from `from`, a total of count, and pageNum set to
     * from + size; for example, page(20, 5, 25) gives labels L20 to L24 and pageNum "25".
     */
    private static String page(int from, int size, int count) {
        StringBuilder list = new StringBuilder();
        for (int i = from; i < from + size; i++) {
            list.append(list.length() == 0 ? "" : ",").append("{\"labelId\":\"").append(i).append("\",\"name\":\"L").append(i).append("\"}");
        }
        // pageNum sits at the top level beside retcode, while count sits inside retinfo next to
        // the list; all numbers are sent as strings.
        return "{\"retcode\":\"0\",\"pageNum\":\"" + (from + size) + "\",\"retinfo\":{\"count\":\"" + count + "\",\"list\":[" + list + "]}}";
    }

    @Test
    public void refreshReplacesFullPagesAppendAndAShortPageEndsPaging() {
        LabelListActivity activity = Robolectric.buildActivity(LabelListActivity.class).setup().get();
        // Setup alone has already started the first load.
        assertEquals(1, activity.loads);

        activity.responseListener.onResponse(page(0, 20, 25));
        activity.onLoadMore();
        // The first 20 fill a whole page and the next 5 are appended to them, giving 25 items; the
        // short second page is the one that ends paging.
        activity.responseListener.onResponse(page(20, 5, 25));

        assertEquals(25, activity.adapter.getDataSize());
        assertEquals("L24", activity.adapter.getItem(24).getName());
        assertEquals("25", activity.pageNum);

        // A refresh followed by a full first page replaces the 25 items instead of appending to
        // them, and counts as the third load after setup and load-more.
        activity.onRefresh();
        activity.responseListener.onResponse(page(0, 20, 25));
        assertEquals(20, activity.adapter.getDataSize());
        assertEquals(3, activity.loads);
    }

    @Test
    public void pageWithoutACountEndsPagingAndLoading() {
        LabelListActivity activity = Robolectric.buildActivity(LabelListActivity.class).setup().get();
        activity.refreshing = true;
        // A reply with neither count nor pageNum must still clear refreshing and switch the footer
        // to its end-of-list text.
        activity.responseListener.onResponse("{\"retcode\":\"0\",\"retinfo\":{\"list\":[]}}");
        assertFalse(activity.refreshing);
        assertEquals("没有更多了", footer(activity).loadingText.getText().toString());
    }

    private static BaseRecyclerAdapter.FooterViewHolder footer(LabelListActivity activity) {
        // RecyclerView creates view holders only after measure and layout; with no data rows, the
        // footer is the only item and sits at adapter position 0.
        activity.mRecyclerView.measure(0, 0);
        activity.mRecyclerView.layout(0, 0, 480, 800);
        return (BaseRecyclerAdapter.FooterViewHolder) activity.mRecyclerView.findViewHolderForAdapterPosition(0);
    }

    @Test
    public void failedRequestWithNothingShownShowsTheErrorFooter() {
        LabelListActivity activity = Robolectric.buildActivity(LabelListActivity.class).setup().get();
        // An error that arrives while the list is still empty shows the load-failed text in the
        // footer.
        activity.responseListener.onErrorResponse(new com.android.volley.VolleyError("down"));

        assertEquals("加载失败", footer(activity).loadingText.getText().toString());
    }
}
