package com.lormevio.youle.camera.mediaSelector.view;

import androidx.appcompat.app.AppCompatActivity;

/** Minimal compiling version written by `core` until `edit` lands its own. */
public class MediaSelectorActivity extends AppCompatActivity {
}
