/*
 * Builds its RecyclerView in code with no layout file, four columns wide. A tap on position p
 * sends target p's name and icon id to AddTargetActivity as "target_name" and "target_icon". The
 * list is read once when the view is created, so the positions in the tap handler index the same
 * list the adapter shows.
 */
package com.minetra.dailypunch.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.minetra.dailypunch.bean.TargetBean;
import com.minetra.dailypunch.ui.activity.target.AddTargetActivity;

import java.util.List;

import adapter.TargetSelectAdapter;

/**
 * Grid of one category's preset targets. "target_category" names the argument that holds the
 * list; a tap opens the form for that target.
 */
public class TargetSelectListFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reads in two steps: first the string key, then the list stored under that key, so the
        // caller must put both into the arguments before the view is created.
        final List<TargetBean> targets = (List<TargetBean>) getArguments().getSerializable(getArguments().getString("target_category"));
        RecyclerView recyclerView = new RecyclerView(getActivity());
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        // The adapter gets the same list object the click handler reads, so a position always maps
        // to the target it shows.
        TargetSelectAdapter adapter = new TargetSelectAdapter(getActivity(), targets);
        adapter.setOnItemClickListener(new TargetSelectAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(getActivity(), AddTargetActivity.class);
                intent.putExtra("target_name", targets.get(position).getName());
                intent.putExtra("target_icon", targets.get(position).getIconId());
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }
}
