package com.mivaro.health.ui.homeadjust;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mivaro.health.R;
import com.mivaro.health.ui.homeadjust.bean.CardBean;
import com.mivaro.health.ui.homeadjust.bean.HomeUpdateBean;
import com.mivaro.health.ui.homeadjust.utils.HomeItemTouchCallback;
import com.mivaro.health.utils.WeakRefCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * Home adjust: the home list handed over by the home tab is shown as category headers and
 * cards; the user hides a card, moves one, and the adjusted list goes back to the home tab.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeAdjustActivityTest {

    @Test
    public void hidesAndMovesCardsAndHandsTheListBack() {
        List<HomeUpdateBean> list = new ArrayList<>();
        list.add(category("健康数据", "跑步", "快走", "骑行"));
        WeakRefCache.getInstance().put(HomeUpdateBean.TRANSFER_LIST_KEY, list);

        ActivityController<HomeAdjustActivity> controller = Robolectric.buildActivity(HomeAdjustActivity.class).setup();
        HomeAdjustActivity activity = controller.get();
        RecyclerView rows = activity.findViewById(R.id.rv_home_adjust);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        assertEquals(4, rows.getAdapter().getItemCount());
        assertEquals("健康数据", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_category_title)).getText());
        assertEquals("快走", ((TextView) rows.getChildAt(2).findViewById(R.id.tv_item_title)).getText());

        // the user switches off "快走": the card is hidden, the category still has open cards
        rows.getChildAt(2).findViewById(R.id.img_sleect).performClick();
        assertTrue(list.get(0).getCardList().get(1).isCardClose());
        assertFalse(list.get(0).isCategoryClose());

        // the user drags "骑行" above "跑步"; a header row is no drag target
        HomeItemTouchCallback callback = new HomeItemTouchCallback(list);
        assertTrue(callback.onMove(rows, rows.getChildViewHolder(rows.getChildAt(3)), rows.getChildViewHolder(rows.getChildAt(1))));
        assertEquals("骑行", list.get(0).getCardList().get(0).getCard_name());
        assertEquals(0, callback.getMovementFlags(rows, rows.getChildViewHolder(rows.getChildAt(0))));

        activity.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertSame(list, WeakRefCache.getInstance().get(HomeUpdateBean.TRANSFER_LIST_KEY));
        assertTrue(activity.isFinishing());
    }

    private static HomeUpdateBean category(String title, String... cards) {
        HomeUpdateBean bean = new HomeUpdateBean();
        bean.setType(HomeUpdateBean.HEALTH_INFO_VIEW_TYPE);
        bean.setCategroy_title(title);
        for (String name : cards) {
            CardBean card = new CardBean();
            card.setCard_name(name);
            card.setCardType(CardBean.TYPE_SPORTS_INFO);
            bean.getCardList().add(card);
        }
        return bean;
    }
}
