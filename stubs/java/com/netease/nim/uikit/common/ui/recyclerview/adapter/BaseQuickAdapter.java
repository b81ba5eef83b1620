// Stand-in for the NetEase NIM UIKit (not served by any registry): the list adapter that owns the recent-contact view holders.
package com.netease.nim.uikit.common.ui.recyclerview.adapter;

public class BaseQuickAdapter {
}
