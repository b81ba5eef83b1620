// Stand-in for the NetEase NIM UIKit (not served by any registry): the message list adapter that owns the message view holders.
package com.netease.nim.uikit.common.ui.recyclerview.adapter;

public class BaseMultiItemFetchLoadAdapter {
}
