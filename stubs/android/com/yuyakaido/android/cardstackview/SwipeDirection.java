// Stand-in for the card stack library (1.x), written for this project: the way a card left the stack.
package com.yuyakaido.android.cardstackview;

public enum SwipeDirection { Left, Right, Top, Bottom }
