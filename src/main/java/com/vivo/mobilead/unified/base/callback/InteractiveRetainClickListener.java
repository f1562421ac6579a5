package com.vivo.mobilead.unified.base.callback;

import com.vivo.mobilead.model.Analysis;

/** An interactive ad's retain dialog: which area was clicked (503 button, 504 close, 505 picture). */
public interface InteractiveRetainClickListener {
    void onClick(Analysis analysis, int which);
}
