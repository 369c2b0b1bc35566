package com.renrorel.clotto;

import static com.renrorel.clotto.StandIns.waitFor;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Before
    public void startServer() throws Exception {
        StandIns.startServer();
    }

    @Test
    public void startShowsTheServedDrawDate() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TextView date = home.findViewById(R.id.home_date_title);
        waitFor(() -> date.getText().length() > 0);
        assertEquals("30 ธันวาคม 2569", date.getText().toString());
    }
}
