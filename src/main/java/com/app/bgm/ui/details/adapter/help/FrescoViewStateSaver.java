package com.app.bgm.ui.details.adapter.help;

import com.hw.ycshareelement.transition.ViewStateSaver;

/**
 * 转场时保存图片 View 状态的 ViewStateSaver（ImageFrescoListCell 用）。
 */
public class FrescoViewStateSaver extends ViewStateSaver {
}
