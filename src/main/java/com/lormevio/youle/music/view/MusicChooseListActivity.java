package com.lormevio.youle.music.view;

import com.lormevio.common.base.BaseActivity;
import com.lormevio.youle.R;

/**
 * Host of one category's music list. The Intent's extras are the list's arguments
 * ("intent_bundle_music_category_key_category"), plus EXTRA_JUMP_TYPE for the list's page; the chosen
 * music comes back as this screen's result.
 */
public class MusicChooseListActivity extends BaseActivity {

    public static final String EXTRA_JUMP_TYPE = "intent_extra_music_choose_jump_type";

    @Override
    public int getLayoutId() {
        return R.layout.activity_music_choose_list;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        if (getSupportFragmentManager().findFragmentById(R.id.music_choose_container) == null) {
            MusicChooseListFrgment fragment = new MusicChooseListFrgment();
            fragment.setArguments(getIntent().getExtras());
            fragment.setData(getIntent().getIntExtra(EXTRA_JUMP_TYPE, 0));
            getSupportFragmentManager().beginTransaction().add(R.id.music_choose_container, fragment).commit();
        }
    }

    @Override
    public void initData() {

    }
}
