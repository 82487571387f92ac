package com.lormevio.youle.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lormevio.youle.MainActivity;
import com.lormevio.youle.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends CoreTestBase {

    @Test
    public void startShowsBottomBarHomeAndFirstVideo() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView feed = activity.findViewById(R.id.recyclerView);
        assertTrue(waitFor(() -> feed.getAdapter().getItemCount() > 0 && feed.getChildCount() > 0));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_bottom_tab_layout).getVisibility());
        assertTrue(activity.findViewById(R.id.iv_tab_home).isSelected());
        assertEquals(0, activity.getCurrentTabIndex());
        TextView description = feed.getChildAt(0).findViewById(R.id.tv_description);
        assertEquals("萌宠大赛跳舞挑战", description.getText().toString());
    }
}
