/*
 * Moves focus inside a root view in response to key codes passed to b, and launches a fixed
 * package's launcher activity from c. b turns each key code into a down and an up KeyEvent for
 * handleKeyEvent. handleKeyEvent first lets the root consume the event, then its shortcut
 * handling, and only then maps arrow and Tab presses to a focus search and moves focus itself. The
 * constructor stores the context and root and calls startService for n only when a_2.a returns
 * true.
 */
package com.brivelia.vkey;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;

import cn.yunzhisheng.vui.assistant.b.g;
import cn.yunzhisheng.vui.assistant.b.n;
import cn.yunzhisheng.vui.assistant.c.a_2;

public class FocusKeyNavigator extends g {
  private View focusRoot;
  /**
   * Reused on each move to carry the focused view's rectangle between coordinate spaces.
   */
  private final Rect focusRect = new Rect();
  private Context context;

  /**
   * When a_2.a(context) is false, only super runs, and context and focusRoot stay null.
   */
  public FocusKeyNavigator(Context context, View focusRoot) {
    super(context, focusRoot);
    if (a_2.a(context)) {
      this.context = context;
      setFocusRoot(focusRoot);
      context.startService(new Intent(context, n.class));
    }
  }

  private void handleKeyEvent(KeyEvent event, boolean simulated) {
    if (focusRoot.hasWindowFocus()) {
      int direction = 0;
      if (!focusRoot.dispatchKeyEvent(event)) {
        // The shortcut path is tried only for a first Ctrl press of a non-modifier key; otherwise,
        // or if no shortcut handles it, focus movement is tried.
        if (event.getAction() != KeyEvent.ACTION_DOWN
            || !event.isCtrlPressed()
            || event.getRepeatCount() != 0
            || KeyEvent.isModifierKey(event.getKeyCode())
            || !focusRoot.dispatchKeyShortcutEvent(event)) {
          if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
              case KeyEvent.KEYCODE_DPAD_LEFT:
                if (event.hasNoModifiers()) {
                  direction = View.FOCUS_LEFT;
                  break;
                }
                break;
              case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (event.hasNoModifiers()) {
                  direction = View.FOCUS_RIGHT;
                  break;
                }
                break;
              case KeyEvent.KEYCODE_DPAD_UP:
                if (event.hasNoModifiers()) {
                  direction = View.FOCUS_UP;
                  break;
                }
                break;
              case KeyEvent.KEYCODE_DPAD_DOWN:
                if (event.hasNoModifiers()) {
                  direction = View.FOCUS_DOWN;
                  break;
                }
                break;
              case KeyEvent.KEYCODE_TAB:
                if (event.hasNoModifiers()) {
                  direction = View.FOCUS_FORWARD;
                  break;
                } else if (event.hasModifiers(KeyEvent.META_SHIFT_ON)) {
                  direction = View.FOCUS_BACKWARD;
                  break;
                }
                break;
            }
          }
          // Key-up events and unmapped keys leave direction at 0 and end here, so only the down
          // event of a pair moves focus.
          if (direction == 0) return;
          View focused = null;
          if (focusRoot != null) {
            focused = focusRoot.findFocus();
          }
          if (focused == null) return;
          View nextFocus = focused.focusSearch(direction);
          if (nextFocus == null || nextFocus == focused) {
            if (focusRoot.dispatchUnhandledMove(focused, direction)) return;
            return;
          }
          focused.getFocusedRect(focusRect);
          // The rectangle is moved into root coordinates and then into the target's, so
          // requestFocus gets a hint of where focus came from.
          if (focusRoot instanceof ViewGroup) {
            ((ViewGroup) focusRoot).offsetDescendantRectToMyCoords(focused, focusRect);
            ((ViewGroup) focusRoot).offsetRectIntoDescendantCoords(nextFocus, focusRect);
          }
          // A refused request falls through to dispatchUnhandledMove, as when no target was found.
          if (nextFocus.requestFocus(direction, focusRect)) {
            focusRoot.playSoundEffect(SoundEffectConstants.getContantForFocusDirection(direction));
            return;
          }
          focusRoot.dispatchUnhandledMove(focused, direction);
        }
      }
    }
  }

  @Override
  protected void c() {
    Intent intent = new Intent();
    intent.setAction("android.intent.action.MAIN");
    intent.addCategory("android.intent.category.LAUNCHER");
    intent.setPackage("net.myvst.v2");
    // FLAG_ACTIVITY_NEW_TASK is needed when starting an activity from a non-activity context. A
    // failed launch is silently ignored.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    try {
      context.startActivity(intent);
    } catch (Exception e) {
    }
  }

  @Override
  protected void b(int keyCode) {
    // Without a root, as when the constructor skipped setup, the key is dropped.
    if (getFocusRoot() == null) return;
    long now = SystemClock.uptimeMillis();
    // Both events carry meta state 0, so hasNoModifiers holds and Tab always maps to forward; e.g.
    // a left d-pad code moves focus left on the down event, while the up event is only offered to
    // the root.
    handleKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, keyCode, 0), true);
    handleKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, keyCode, 0), true);
  }

  /**
   * A null view is ignored, so the root can be replaced but never cleared.
   */
  public void setFocusRoot(View view) {
    if (view != null) {
      this.focusRoot = view;
    }
  }

  public View getFocusRoot() {
    return focusRoot;
  }
}
