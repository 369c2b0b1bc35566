/*
 * Robolectric tests of the news list, opened from the home screen's news button, and of the detail
 * screen it leads to. They check that the first page lists ten posts and that scrolling to the end
 * loads five older ones. They check that a tap adds one view in the Firebase database and opens
 * the post's page. They also check that an SSL error on a page is refused with a dialog. View
 * counts on screen are compared with the database, which is read directly.
 */
package com.renrorel.clotto;

import static com.renrorel.clotto.StandIns.layOut;
import static com.renrorel.clotto.StandIns.openStarted;
import static com.renrorel.clotto.StandIns.row;
import static com.renrorel.clotto.StandIns.startHome;
import static com.renrorel.clotto.StandIns.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NewsActivityTest {

    private NewsActivity news;
    private RecyclerView list;

    @Before
    public void openNews() throws Exception {
        StandIns.start();
        startHome().findViewById(R.id.newsButton).performClick();
        news = openStarted();
        // Rows and _allData are only read after the screen's adapter field is non-null.
        waitFor(() -> news._newsAdapter != null);
        list = news.findViewById(R.id.news_recyclerView);
    }

    private static String text(View view, int viewId) {
        return ((TextView) view.findViewById(viewId)).getText().toString();
    }

    /**
     * Reads posts/<key>/newsViews once; the count is stored as a string, and the wait ends only
     * when a non-null value has arrived.
     */
    private static String viewsInDatabase(String key) throws InterruptedException {
        String[] views = new String[1];
        FirebaseDatabase.getInstance().getReference().child("posts").child(key).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                views[0] = (String) snapshot.child("newsViews").getValue();
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        waitFor(() -> views[0] != null);
        return views[0];
    }

    @Test
    public void listsTheNewestPostsAndLoadsOlderOnesAtTheEnd() throws Exception {
        // The first page holds ten posts, newest first, from news15 down to news06.
        assertEquals(10, list.getAdapter().getItemCount());
        View newest = row(list, 0);
        assertEquals("สรุปผลรางวัลงวดล่าสุด", text(newest, R.id.news_cell_title));
        assertEquals("13 ธ.ค. 69", text(newest, R.id.news_cell_date));
        // The views cell joins the stored count with a fixed word after a space.
        assertEquals(viewsInDatabase("news15") + " คน", text(newest, R.id.news_cell_views));
        assertEquals("news06", news._allData.get(9).newsKey);

        list.scrollBy(0, 100000);
        // Scrolling far past the end brings the next five, news05 to news01, appended after the
        // first ten.
        waitFor(() -> news._allData.size() == 15);
        assertEquals("news05", news._allData.get(10).newsKey);
        assertEquals("news01", news._allData.get(14).newsKey);

        // After the longer list is laid out and scrolled to its end again, the size stays 15, so
        // no further page is added.
        layOut(list);
        list.scrollBy(0, 100000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(15, news._allData.size());
    }

    @Test
    public void tappingAPostCountsItsViewAndOpensIt() throws Exception {
        // The count is read before the tap so the increment can be checked.
        int before = Integer.parseInt(viewsInDatabase("news14"));
        View post = row(list, 1);
        float x = post.getX() + post.getWidth() / 2f;
        float y = post.getY() + post.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at the centre of the second row make a single tap.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));

        NewsDetailActivity detail = openStarted();
        // The tap raises news14's stored count by exactly one, and the count stays a string.
        assertEquals(String.valueOf(before + 1), viewsInDatabase("news14"));
        assertEquals("เปิดเลขเด่นประจำเดือน", detail.getTitle().toString());
        WebView page = detail.findViewById(R.id.news_detail_webview);
        // The detail screen takes its title and page address from the tapped post.
        assertEquals("http://lottery.example/news/14.html", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void sslErrorOnAPostIsRefusedWithTheReason() {
        // The detail screen is built directly, with the two extras it reads, rather than through
        // the list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class)
                .putExtra("news_url", "https://lottery.example/news/15.html").putExtra("news_title", "ข่าว");
        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        WebView page = detail.findViewById(R.id.news_detail_webview);
        SslError expired = new SslError(SslError.SSL_EXPIRED, new SslCertificate("lottery.example", "CA", "", ""), "https://lottery.example/news/15.html");
        String[] answer = new String[1];
        SslErrorHandler handler = new SslErrorHandler() {
            @Override
            public void proceed() {
                answer[0] = "proceed";
            }

            @Override
            public void cancel() {
                answer[0] = "cancel";
            }
        };
        // The error is raised twice through the web view's client, and the dialog checked is the
        // latest one shown.
        shadowOf(page).getWebViewClient().onReceivedSslError(page, handler, expired);
        WebViewClient tolerant = shadowOf(page).getWebViewClient();
        tolerant.onReceivedSslError(page, handler, expired);

        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog names the reason taken from the SslError, here an expired certificate.
        assertEquals("The certificate has expired. The page can't be opened.",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(android.support.v7.app.AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button answers the handler with cancel, never proceed, so the page is not
        // loaded over the bad certificate.
        assertEquals("cancel", answer[0]);
    }
}
