/*
 * Lists news posts from the Firebase Realtime Database "posts" node, newest first, and loads older
 * pages as the user scrolls. onCreate shows a progress dialog and calls requestNews. Its callback
 * fills _allData, records the oldest shown key in _previousKey, and only then builds the
 * RecyclerView, because the adapter needs that list. Scrolling to the end calls
 * requestNewsLoadmore, which uses _previousKey as a cursor and appends to the same list the
 * adapter reads; the loading flag keeps page requests to one at a time. Tapping a row bumps that
 * post's view count in a transaction and opens NewsDetailActivity with the post's link and title.
 */
package com.renrorel.clotto;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Transaction;
import com.google.firebase.database.ValueEventListener;
import com.renrorel.clotto.Listener.RecyclerItemClickListener;
import com.renrorel.clotto.Mobel.NewsModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class NewsActivity extends AppCompatActivity {

    public RecyclerView _recyclerView;
    public NewsAdapter _newsAdapter;
    /**
     * Null until the first fetch succeeds. The adapter holds this same list, so items appended
     * here appear after notifyDataSetChanged.
     */
    public List<NewsModel> _allData;
    private ProgressDialog _progressDialog;
    /**
     * Key of the last, oldest item in _allData, used as the cursor for the next page; it stays
     * null when the first fetch returns no posts.
     */
    private String _previousKey;
    /**
     * True while a new page may be requested. The scroll listener sets it false when it starts a
     * request, and both load-more callbacks set it back to true.
     */
    private boolean loading = true;
    int pastVisiblesItems, visibleItemCount, totalItemCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        setTitle("ข่าวหวย");
        initProgressDialog();
        requestNews();
    }

    private void initRecycler() {
        _recyclerView = findViewById(R.id.news_recyclerView);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        _recyclerView.setLayoutManager(mLayoutManager);
        _newsAdapter = new NewsAdapter(_allData, getApplicationContext(), this);
        _recyclerView.setAdapter(_newsAdapter);
        // Returning false leaves every touch event unconsumed, so scrolling and the item click
        // listener still receive it.
        _recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        _recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = mLayoutManager.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();
                    pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();

                    if (loading) {
                        // Fires when the last adapter item is on screen; for example, 10 items,
                        // first visible position 4 and 6 rows showing give 4 + 6 = 10 >= 10.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            loading = false;
                            Log.v("...", "Last Item Wow !");
                            //Do pagination.. i.e. fetch new data
                            requestNewsLoadmore();
                        }
                    }
                }
            }
        });
        _recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, _recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes _allData directly, which works because the adapter shows that
                // list in the same order.
                Log.v("...", "Last Item Wow !" + _allData.get(position).newsLink);
                // The view-count transaction runs asynchronously, and the detail screen opens
                // without waiting for it.
                requestCountViewUp(position);
                Intent intent = new Intent(NewsActivity.this, NewsDetailActivity.class);
                intent.putExtra("news_url", _allData.get(position).newsLink);
                intent.putExtra("news_title", _allData.get(position).newsTitle);
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));
    }

    private void initProgressDialog() {
        _progressDialog = new ProgressDialog(this);
        _progressDialog.setMessage("กำลังโหลดข้อมูล...");
        _progressDialog.setCancelable(true);
    }

    private void requestNews() {
        DatabaseReference db = FirebaseDatabase.getInstance().getReference();
        _progressDialog.show();
        // orderByChild with limitToLast(10) yields the ten posts with the highest newsID, in
        // ascending newsID order.
        db.child("posts").orderByChild("newsID").limitToLast(10).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                _progressDialog.dismiss();
                List<NewsModel> list = new ArrayList<>();
                for (DataSnapshot ss : dataSnapshot.getChildren()) {
                    String newsTitle = (String) ss.child("newsTitle").getValue();
                    Log.d("NewsActivity", "Value is: " + newsTitle);
                    // getValue maps the post's fields onto NewsModel. The node key is not one of
                    // those fields, so it is copied in separately for later paging and view
                    // counting.
                    NewsModel news = ss.getValue(NewsModel.class);
                    news.newsKey = ss.getKey();
                    Log.d("NewsActivity", "news is: " + news.newsTitle);
                    list.add(news);
                }
                _allData = new ArrayList<>(list);
                // Reversing puts the highest newsID first, so the last element is the oldest one
                // shown.
                Collections.reverse(_allData);
                if (!_allData.isEmpty()) {
                    _previousKey = _allData.get(_allData.size() - 1).newsKey;
                }
                // Runs on every successful fetch, including one started from the retry button, and
                // each run creates a new adapter over the new list.
                initRecycler();
            }

            @Override
            public void onCancelled(DatabaseError error) {
                _progressDialog.dismiss();
                // A screen that was left shows no dialog.
                if (isFinishing()) return;
                final AlertDialog alertDialog = new AlertDialog.Builder(NewsActivity.this).create();
                alertDialog.setTitle("เกิดเหตุขัดข้อง");
                alertDialog.setMessage("กรุณาเชื่อมต่ออินเตอร์เน็ตใหม่อีกครั้ง");
                // Retry calls requestNews again, which shows the progress dialog once more.
                alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "ลองใหม่", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        requestNews();
                        alertDialog.dismiss();
                    }
                });
                alertDialog.show();
            }
        });
    }

    private void requestNewsLoadmore() {
        DatabaseReference db = FirebaseDatabase.getInstance().getReference();
        // endAt is inclusive, so the item at _previousKey comes back as the last child; asking for
        // 11 gives up to 10 new posts plus that one. Unlike the first page, this query orders by
        // node key, not by newsID.
        db.child("posts").orderByKey().endAt(_previousKey).limitToLast(11).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Re-enabled first, so the next scroll to the end can ask for another page even if
                // this one added nothing.
                loading = true;
                _progressDialog.dismiss();
                // For example, with 11 children, positions 0 to 9 are kept and position 10, the
                // already shown item, is skipped; with only that one item left, nothing is added.
                int position = 0;
                List<NewsModel> list = new ArrayList<>();
                for (DataSnapshot ss : dataSnapshot.getChildren()) {
                    // the last child is the already shown item at _previousKey
                    if (position < dataSnapshot.getChildrenCount() - 1L) {
                        NewsModel news = ss.getValue(NewsModel.class);
                        news.newsKey = ss.getKey();
                        Log.d("NewsActivity", "news is: " + news.newsTitle);
                        list.add(news);
                    }
                    position++;
                }
                // Children arrive in ascending key order, so reversing keeps the list running from
                // newest to oldest after the append.
                Collections.reverse(list);
                _allData.addAll(list);
                // Moves the cursor to the new oldest item; if nothing was added, it stays on the
                // same key.
                _previousKey = _allData.get(_allData.size() - 1).newsKey;
                _newsAdapter.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(DatabaseError error) {
                // Only re-enables paging. No error is shown, and the next scroll to the end tries
                // again.
                loading = true;
            }
        });
    }

    private void requestCountViewUp(int position) {
        NewsModel clickNews = _allData.get(position);
        DatabaseReference db = FirebaseDatabase.getInstance().getReference();

        // Firebase may run doTransaction more than once, starting from a cached value, until the
        // write applies against the server's current data.
        db.child("posts").child(clickNews.newsKey).runTransaction(new Transaction.Handler() {
            @Override
            public Transaction.Result doTransaction(MutableData mutableData) {
                Map<String, String> news = (Map<String, String>) mutableData.getValue();
                // A null value means no local copy is known yet; returning it unchanged lets
                // Firebase rerun the handler with the server's data.
                if (news == null) {
                    return Transaction.success(mutableData);
                }

                // For example, "41" parses to 41, becomes 42 and is written back as "42". A
                // missing or non-numeric newsViews makes Integer.valueOf throw.
                String sCount = news.get("newsViews");
                Integer inumber = Integer.valueOf(sCount);
                inumber += 1;
                sCount = String.valueOf(inumber);
                news.put("newsViews", sCount);

                // Set value and report transaction success
                mutableData.setValue(news);
                return Transaction.success(mutableData);
            }

            // Only logs the outcome; a failed or aborted update is not retried here.
            @Override
            public void onComplete(DatabaseError databaseError, boolean b,
                                   DataSnapshot dataSnapshot) {
                // Transaction completed
                Log.d("ffffff", "postTransaction:onComplete:" + databaseError);
            }
        });
    }
}
