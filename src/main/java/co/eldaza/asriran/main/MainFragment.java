/*
 * One page of the main pager: it builds its list from the cached XML file named itemId + ".xml"
 * and routes taps on it. The id shown in the tapped row decides the target: "favorites" and
 * "saved" open their activities, and any other id opens NewsListActivity for that list. itemId is
 * set by MainActivity's adapter and kept in the instance state, so a recreated fragment finds the
 * same cache file.
 */
package co.eldaza.asriran.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import co.eldaza.asriran.R;
import co.eldaza.asriran.favorites.NewsFavActivity;
import co.eldaza.asriran.favorites.NewsSavedActivity;
import co.eldaza.asriran.news_list.NewsListActivity;
import co.eldaza.asriran.utilities.Utilities;

import java.util.ArrayList;

public final class MainFragment extends Fragment {

  public String itemId;
  MainListAdapter adapter;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Restores the itemId saved in onSaveInstanceState after the fragment is recreated.
    if (savedInstanceState != null && savedInstanceState.containsKey("itemId"))
      itemId = savedInstanceState.getString("itemId");
  }

  @Override
  public void onResume() {
    super.onResume();
    // adapter stays null when no cache was found, so there is nothing to refresh.
    if (adapter != null)
      adapter.notifyDataSetChanged();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View main_fragment = inflater.inflate(R.layout.main_fragment, null);

    String xmlCache = Utilities.getCache(getActivity(), itemId + ".xml");
    // An empty result counts as no cache: no adapter or click listener is set, and a toast is
    // shown instead.
    if (!xmlCache.equals("")) {
      ArrayList menuItems = Utilities.newsListXmlToArray(xmlCache);
      adapter = new MainListAdapter(getActivity(), menuItems);

      // Adding items to listview
      ListView lv = (ListView) main_fragment.findViewById(R.id.main_list);
      lv.setAdapter(adapter);
      // on seleting a single source
      lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
          try {
            String title = ((TextView) view.findViewById(R.id.main_title)).getText().toString();
            // The hidden main_id text in the row picks the destination; "favorites" and "saved"
            // are fixed entries, not news lists.
            String mainId = ((TextView) view.findViewById(R.id.main_id)).getText().toString();
            if (mainId.equals("favorites")) {
              // static page
              Intent in = new Intent(getActivity(), NewsFavActivity.class);
              startActivity(in);
            } else if (mainId.equals("saved")) {
              // static page
              Intent in = new Intent(getActivity(), NewsSavedActivity.class);
              startActivity(in);
            } else {
              // launching news view
              Intent in = new Intent(getActivity(), NewsListActivity.class);
              // The list id and its display title go to NewsListActivity as String extras.
              in.putExtra("id", mainId);
              in.putExtra("title", title);
              startActivity(in);
            }
          } catch (Exception e) {
            // A failure such as a missing view is printed and the tap is ignored.
            e.printStackTrace();
          }
        }

      });
    } else {
      Toast.makeText(getActivity(), R.string.no_local_cache, Toast.LENGTH_SHORT).show();
    }
    return main_fragment;
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Without this, a recreated fragment would have a null itemId and look for the file
    // "null.xml".
    outState.putString("itemId", itemId);
  }
}
