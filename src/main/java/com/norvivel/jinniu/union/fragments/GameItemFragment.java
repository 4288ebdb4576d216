/*
 * Shows one category of the game detail data held by the application singleton, picked by its
 * index. The activation flag and that index are stored in the fragment arguments, and onCreateView
 * reads them back before building the view. initView copies the category's task range onto each of
 * its items and chooses the header: a banner that opens a help page, a text line, or nothing. It
 * then fills a one-column list through FragmentTestAdapter. The application's game detail must be
 * set, and the index must be in range, before the view is created.
 */
package com.norvivel.jinniu.union.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvivel.jinniu.union.BrowserActivity;
import com.norvivel.jinniu.union.R;
import com.norvivel.jinniu.union.ZjswApplication;
import com.norvivel.jinniu.union.bean.GameDetailBean;
import com.norvivel.jinniu.union.fragments.adapter.FragmentTestAdapter;
import com.norvivel.jinniu.union.view.MySelfRecycleView;

import java.util.ArrayList;
import java.util.List;

public class GameItemFragment extends Fragment {
    private View view;
    private MySelfRecycleView class_rv;
    private FragmentTestAdapter adapter;
    private ArrayList<GameDetailBean.CategoryListDTO.GameDetailListDTO> allList;
    private List<GameDetailBean.CategoryListDTO.GameDetailListDTO> lists;
    private int activation = 0;
    private int position;
    private String name;
    private TextView tv;
    private GameDetailBean gameDetailBean;
    private String categoryFlag;
    private TextView type_tv;
    private ImageView iv_advr_bg;

    /**
     * Both values go into the arguments as well as the fields, so they still reach onCreateView
     * after the framework rebuilds the fragment with the no-argument constructor.
     */
    public GameItemFragment(int activation, int position) {
        this.activation = activation;
        this.position = position;
        Bundle args = new Bundle();
        args.putInt("activation", activation);
        args.putInt("position", position);
        setArguments(args);
    }

    /**
     * The framework recreates the fragment through this constructor and restores the arguments.
     */
    public GameItemFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.test_fragment_acty, container, false);
        // Argument values override the fields. Without arguments, the fields keep their current
        // values, which are 0 after the no-argument constructor.
        if (getArguments() != null) {
            activation = getArguments().getInt("activation");
            position = getArguments().getInt("position");
        }
        initView();
        return view;
    }

    private void initView() {
        type_tv = view.findViewById(R.id.type_tv);
        iv_advr_bg = view.findViewById(R.id.iv_advr_bg);
        iv_advr_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToContactService();
            }
        });
        // Throws if the application holds no game detail or if position is outside the category
        // list.
        gameDetailBean = ZjswApplication.getInstance().getGameDetailBean();
        GameDetailBean.CategoryListDTO categoryListDTO = gameDetailBean.getCategoryList().get(position);
        categoryFlag = categoryListDTO.getCategoryFlag();

        // Copies the category's task range onto every item so that each adapter row can read it.
        // An empty string skips the copy; a null task range is not equal to "" and so is copied.
        if (!"".equals(categoryListDTO.getTaskRange())) {
            if(categoryListDTO.getGameDetailList().size()>0){
                for(int i=0;i<categoryListDTO.getGameDetailList().size();i++){
                    categoryListDTO.getGameDetailList().get(i).setTaskRange(categoryListDTO.getTaskRange());
                }
            }
        }

        // Header rule: "ranking_type" shows the banner only. Other categories show the task range
        // text if there is one, a registration prompt if activation is 0, and otherwise nothing.
        // For example, an empty task range with activation 1 hides the text.
        if ("ranking_type".equals(categoryFlag)) {
            iv_advr_bg.setVisibility(View.VISIBLE);
            type_tv.setVisibility(View.GONE);
        } else {
            iv_advr_bg.setVisibility(View.GONE);
            type_tv.setVisibility(View.VISIBLE);
            if (!"".equals(categoryListDTO.getTaskRange())) {
                type_tv.setText(categoryListDTO.getTaskRange());
            } else if (activation == 0) {
                type_tv.setText("尚未注册，请先注册再来完成任务哟");
            } else {
                type_tv.setVisibility(View.GONE);
            }
        }


        // The adapter gets its own list holding the same item objects as the category.
        allList = new ArrayList<>();
        class_rv = view.findViewById(R.id.class_rv);

        // Keeps this list out of nested scrolling with its parent.
        class_rv.setNestedScrollingEnabled(false);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        class_rv.setEnabled(false);
        class_rv.setLayoutManager(layoutManager);

        // The one-column grid is the layout in effect, because it is set last.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 1);
        class_rv.setLayoutManager(gridLayoutManager);

        lists = gameDetailBean.getCategoryList().get(position).getGameDetailList();

        allList.addAll(lists);

        adapter = new FragmentTestAdapter(getContext(), allList, categoryFlag);
        class_rv.setAdapter(adapter);
    }

    /**
     * Opens BrowserActivity on the fixed help page. The method is also used by the banner click.
     */
    public void goToContactService() {
        Intent intent = new Intent(getContext(), BrowserActivity.class);
        intent.putExtra("url", "http://cdn.app.example/problem");
        startActivity(intent);
    }
}
