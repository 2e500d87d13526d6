/*
 * Turns raw touch events into keyboard actions for an Android view. A tap on the top or bottom
 * strip hit areas runs word, correction and toolbar actions through KeyboardCallback. A tap on a
 * key arms repeat and long-press tasks on the shared Handler, and the following move and up events
 * decide between a plain key commit, a swipe gesture, a space-bar cursor drag or language switch,
 * and a long-press alternate. State stored on the down event (pressedKey3, downX, downTouchX,
 * downTime, activePointerId, gesturePoints) is read by the later move and up events, so those
 * events assume a down came first.
 */
package app.keyboard.view;

import android.graphics.Bitmap;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.zendevik.keyboard.core.CoreUtilKt;
import com.zendevik.keyboard.core.KbSettings;
import com.zendevik.keyboard.core.Lang;
import com.zendevik.keyboard.core.LanguageRegistry;
import com.zendevik.keyboard.core.LayoutPlan;
import com.zendevik.keyboard.core.ThemeSpec;
import com.zendevik.keyboard.core.TouchModel;

import app.common.Pair;
import app.common.Triple;
import layout.LayoutProvider;
import util.CollectionUtils;
import util.ListUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public final class KeyboardView extends View {
   /**
    * Gets a position sample from clipState when learnTouch is on and the next pressed key is not
    * #del.
    */
   public TouchModel touchModel;
   /**
    * Index of the long-press alternate under the finger; the same index picks from hitRects while
    * moving and from getCaseAdjustedWords on release.
    */
   public int hoveredIndex;
   public boolean learnTouch;
   /**
    * Set when the finger moves onto a different alternate; if it is still false and the release
    * comes before longPressMs, the release counts as a plain tap.
    */
   public boolean hoverChanged;
   /**
    * Read as (Character, float[] of x and y, uptime millis) on the next key down, then cleared.
    */
   public Triple clipState;
   /**
    * Built when #del is pressed within 2500 ms of clipState's time, from clipState's character,
    * lastTapX/lastTapY and the current time.
    */
   public Triple pendingDelete;
   /**
    * X of the latest key down; downTouchX holds the Y of that same down.
    */
   public float downX;
   public boolean isLongPress;
   public float keyScale;
   public float downTouchX;
   /**
    * Net cursor steps sent during the current space drag: each #right adds one and each #left
    * subtracts one.
    */
   public int cursorSteps;
   public boolean shiftLocked;
   /**
    * Holds an X coordinate, from the down and then from the release; compared with downX to get
    * drag direction and distance.
    */
   public float flingVelocity;
   public float lastY2;
   /**
    * True while a swipe-typing gesture is being recorded; new downs are ignored until it ends.
    */
   public boolean dragging2;
   public long downTime;
   public int layoutMode;
   public boolean isDragging;
   public float lastTapX;
   public float lastTapY;
   public String swipeWord;
   public String addWord;
   /**
    * Set only in touch debug mode, together with cursorX and cursorY.
    */
   public SuggestionItem pressedKey;
   public boolean hasSuggestions;
   public boolean editing;
   public Character currentChar;
   public boolean showNumberRow;
   public Character previousChar;
   public String alwaysFrom;
   public String alwaysTo;
   public int page;
   public int shift;
   public Pair lastCorrection;
   /**
    * Strip scroll offset during a strip drag: scrollStartX minus the finger's travel from
    * minSwipe.
    */
   public float cornerRadius;
   /**
    * Nonzero while a strip tap is being tracked; it holds the hit area code, which is -1 or -2
    * when set here.
    */
   public int hintColor;
   /**
    * X where the tracked strip tap began.
    */
   public float minSwipe;
   public boolean redraw;
   public boolean toolbarOpen;
   /**
    * cornerRadius value when the strip tap began, so the drag scrolls from where the strip was.
    */
   public float scrollStartX;
   public int styleFlags;
   /**
    * Set once a strip finger moves more than 8dp; a release after that fires no strip action.
    */
   public boolean isSelecting;
   public Bitmap cachedBitmap;
   public LinearGradient gradient;
   public int gradientHeight;
   /**
    * Key under the active finger from the down until a release, cancel or strip tap clears it.
    */
   public SuggestionItem pressedKey3;
   /**
    * Non-null while a long-press popup is open; it blocks swipe start and makes move events update
    * hoveredIndex.
    */
   public SuggestionItem longPressKey;
   public final KeyboardCallback listener;
   public final boolean animEnabled;
   public final float density;
   public KbSettings settings;
   public ThemeSpec theme;
   public Lang lang;
   /**
    * Maps a key to the uptime of its press, and keyCache maps it to the float[] tap position; both
    * are cleared together once more than 24 keys are stored.
    */
   public final HashMap pressTimes;
   public final HashMap keyCache;
   public final ArrayList keys2;
   public final Paint paint;
   public List candidates;
   public LayoutPlan currentSuggestions;
   /**
    * Taps above this rect's bottom go to the top strip hit areas before any key is tested.
    */
   public final RectF clipBounds;
   public final RectF bottomRect;
   /**
    * All delayed tasks are posted here, so removeCallbacksAndMessages(null) cancels every pending
    * one at once.
    */
   public final Handler handler;
   /**
    * Rects of the long-press alternates, scanned by index while the popup is open.
    */
   public final ArrayList hitRects;
   /**
    * Pairs of a RectF and an Integer code, shared by the top strip and bottom strip hit tests.
    */
   public final ArrayList hitAreas;
   public boolean swipeEnabled;
   /**
    * float[]{x, y} samples of the current touch, starting at the down point; the up handler reads
    * them to judge a swipe.
    */
   public final ArrayList gesturePoints;
   public float cursorX;
   public float cursorY;
   public final ArrayList candidates2;
   public final PostedAction fadeTask;
   public final Path clipPath;
   /**
    * Pairs whose first element is an action string; a hit code of -100 or below selects item -code
    * - 100.
    */
   public final List toolbarItems;
   /**
    * Posted after longPressMs on the down of any key other than #del and space.
    */
   public final PostedAction backspaceAction;
   /**
    * Posted after longPressMs times 2.2 or 3.0 for keys with a description, and cancelled once the
    * finger moves more than 16dp.
    */
   public final PostedAction longPressTask;
   /**
    * Posted on a space down after at least 1000 ms, and cancelled once the finger moves more than
    * 12dp.
    */
   public final PostedAction hideAction;
   /**
    * Pointer that pressed pressedKey3; a release of #enter from any other pointer is ignored.
    */
   public int activePointerId;
   /**
    * Posted 380 ms after the first #del deletion on the down.
    */
   public final BackspaceRepeater backspaceTask;

   /**
    * Enters editing mode once. It returns early if already editing or when animEnabled is set.
    * Otherwise it goes back to page 0, tells the listener the toolbar is open, drops pressed,
    * long-press and swipe state, cancels posted tasks, rebuilds currentSuggestions from the layout
    * setting, then rebuilds rows and requests layout and redraw.
    */
   public final void dismiss() {
      if (this.editing) {
         return;
      }
      if (this.animEnabled) {
         return;
      }
      this.editing = true;
      this.setPage(0);
      KeyboardCallback listener = this.listener;
      listener.onToolbarChanged(true);
      this.pressedKey3 = null;
      this.longPressKey = null;
      this.dragging2 = false;
      // Cancels every pending repeat or long-press task so none can fire against the rebuilt
      // layout.
      this.handler.removeCallbacksAndMessages(null);
      Pair layoutDefaults = LayoutPlan.DEFAULT;
      this.currentSuggestions = LayoutProvider.build(this.settings.layout);
      listener.feedback();
      this.buildKeyRows();
      this.requestLayout();
      this.invalidate();
   }

   /**
    * Dispatches one MotionEvent by its masked action: 0 and 5 are down and pointer down, 1 and 6
    * are up and pointer up, 2 is move and 3 is cancel. A strip tap held in hintColor takes
    * priority over all of them.
    */
   public final void handleTouch(MotionEvent e) {
      float density = this.density;
      KeyboardCallback listener = this.listener;

      // A strip tap (fix / phrase) is in progress: follow it until release
      if (this.hintColor != 0) {
         int actionMasked = e.getActionMasked();
         // On release hintColor is cleared first. The action fires only if the finger never
         // crossed the 8dp drag threshold: -1 calls onFixTap and any other code calls onPhraseTap.
         if (actionMasked == 1) {
            int mode = this.hintColor;
            this.hintColor = 0;
            if (!this.isSelecting) {
               listener.feedback();
               if (mode == -1) {
                  listener.onFixTap();
               } else {
                  listener.onPhraseTap();
               }
            }
            return;
         } else if (actionMasked == 2) {
            // Example at density 2: the finger 20px right of minSwipe gives dx 20 > 16, so
            // isSelecting turns on and cornerRadius becomes scrollStartX - 20. It stays on until
            // the next strip tap resets it.
            float dx = e.getX(0) - this.minSwipe;
            if (Math.abs(dx) > 8 * density) this.isSelecting = true;
            if (this.isSelecting) {
               this.cornerRadius = this.scrollStartX - dx;
               this.invalidate();
            }
            return;
         } else if (actionMasked == 3) {
            this.hintColor = 0;
            return;
         } else if (actionMasked == 5) {
            return;
         }
      }

      int actionMasked = e.getActionMasked();
      ArrayList points = this.gesturePoints;
      switch(actionMasked) {
         case 0:
         case 5:
            int ptrIndex = e.getActionIndex();
            float tapX = e.getX(ptrIndex);
            float tapY = e.getY(ptrIndex);

            // While a swipe is being recorded, extra fingers are ignored so the path stays
            // single-pointer.
            if (this.dragging2) {
               return;
            }

            // A new down while an earlier key is still held commits that earlier key first. #enter
            // and #hide are dropped instead, and nothing is committed when a long-press popup is
            // open.
            final SuggestionItem active = this.pressedKey3;
            if (active != null && this.longPressKey == null) {
               String activeCode = active.code;
               if (CoreUtilKt.safeEquals(activeCode, "#enter") || CoreUtilKt.safeEquals(activeCode, "#hide")) {
                  this.pressedKey3 = null;
               } else {
                  this.onKey(active);
               }
            }

            // Hit test order: clip -> bottom -> keys
            if (tapY < this.clipBounds.bottom) {
               // Strip taps clear the held key so its later release commits nothing.
               this.pressedKey3 = null;
               Iterator areaIterator = this.hitAreas.iterator();

               // The loop does not stop at the first hit: every area that contains the point is
               // handled.
               while(areaIterator.hasNext()) {
                  Pair area = (Pair) areaIterator.next();
                  RectF rect = (RectF) area.first;
                  int code = ((Number) area.second).intValue();
                  if (rect.contains(tapX, tapY)) {
                     // Codes -1 and -2 give no feedback on the down; they skip to the tracked
                     // strip tap setup below and act on release.
                     if (code != -1 && code != -2) {
                        this.listener.feedback();
                     }
                     if (code != -1 && code != -2) {
                        if (code == -3) {
                           String word = this.addWord;
                           if (word != null) {
                              this.setAddWord(null);
                              this.setRemoveWord(false);
                              this.listener.onAddWord(word);
                           }
                           continue;
                        }
                        if (code == -5) {
                           String word = this.addWord;
                           if (word != null) {
                              this.setAddWord(null);
                              this.setRemoveWord(false);
                              this.clearSwipe();
                              this.listener.onRemoveWord(word);
                           }
                           continue;
                        }
                        if (code == -6) {
                           String from = this.alwaysFrom;
                           String to = this.alwaysTo;
                           this.clearSwipe();
                           if (from != null && to != null) {
                              this.listener.onAlwaysCorrect(from, to);
                           }
                           continue;
                        }
                        // Codes from 1000 up carry a suggestion index: 1003 calls onSuggestion(3).
                        if (code >= 1000) {
                           int clipEnd = code - 1000;
                           this.listener.onSuggestion(clipEnd);
                           continue;
                        }
                        if (code == -4) {
                           String word = this.swipeWord;
                           if (word != null) {
                              this.setSwipeWord(null);
                              this.listener.onBlockWord(word);
                           }
                           continue;
                        }
                        if (code == -30) { listener.onManualFix(0); continue; }
                        if (code == -31) { listener.onManualFix(1); continue; }
                        if (code == -32) { listener.onManualFix(2); continue; }
                        if (code == -40) { listener.onRecheck(); continue; }
                        if (code == -20) {
                           this.setToolbarOpen(!this.toolbarOpen);
                           this.listener.onToolbarChanged(this.toolbarOpen);
                           // Closing the toolbar in layoutMode 1 also returns to page 0.
                           if (!this.toolbarOpen && this.layoutMode == 1) {
                              this.changePage(0, false);
                           }
                           this.invalidate();
                           continue;
                        }
                        // Codes -100 and below index toolbarItems: -102 selects item 2.
                        if (code <= -100) {
                           int tbIdx = -code - 100;
                           String action = (String) ((Pair) this.toolbarItems.get(tbIdx)).first;
                           switch (action) {
                              case "#settings":
                                 this.listener.onSettings();
                                 break;
                              case "#clip":
                                 this.listener.onClipboardOpen();
                                 break;
                              case "#emoji":
                                 this.setToolbarOpen(false);
                                 this.setPage(3);
                                 break;
                              case "#edit":
                                 this.setToolbarOpen(false);
                                 this.dismiss();
                                 break;
                              default:
                                 this.listener.onSpecial(action);
                                 break;
                           }
                           // In layoutMode 1 every toolbar action except #edit returns to page 0
                           // here; the #edit branch has already gone through dismiss, which sets
                           // page 0 itself.
                           if (this.layoutMode == 1 && !CoreUtilKt.safeEquals(action, "#edit")) {
                              this.changePage(0, false);
                           }
                           this.invalidate();
                           continue;
                        }
                        continue;
                     }
                     // Reached only for codes -1 and -2: the code, start X and current
                     // cornerRadius are stored so move events can scroll the strip and the release
                     // can fire.
                     this.hintColor = code;
                     this.minSwipe = tapX;
                     this.scrollStartX = this.cornerRadius;
                     this.isSelecting = false;
                  }
               }
               return;
            }

            // The bottom strip reacts only to areas coded -1 or -2, which start the same tracked
            // tap; other taps inside it do nothing.
            float botH = this.getBotStripH();
            RectF bottomStrip = this.bottomRect;
            if (botH > 0.0F && tapY >= bottomStrip.top && tapY < bottomStrip.bottom) {
               this.pressedKey3 = null;
               Iterator areaIterator = this.hitAreas.iterator();

               while(areaIterator.hasNext()) {
                  Pair area = (Pair) areaIterator.next();
                  RectF rect = (RectF) area.first;
                  int areaCode = ((Number) area.second).intValue();
                  if (rect.contains(tapX, tapY) && (areaCode == -1 || areaCode == -2)) {
                     this.hintColor = areaCode;
                     this.minSwipe = tapX;
                     this.scrollStartX = this.cornerRadius;
                     this.isSelecting = false;
                  }
               }

               return;
            }

            // Tapping the free edge in one-hand mode switches the side
            int oneHand = this.settings.oneHand;
            // Example: width 1000 and oneHand 1, a tap above the bottom strip at X greater than
            // 840 switches to 3 - 1 = 2. With oneHand 2, the edge is X less than 160.
            if (oneHand != 0 && tapY < bottomStrip.top
                    && (oneHand == 1 ? tapX > (float)this.getWidth() * 0.84F : tapX < (float)this.getWidth() * 0.16F)) {
               KbSettings current = this.settings;
               this.setSettings(KbSettings.copy(current, 3 - current.oneHand, null, -17, -1));
               this.listener.onSpecial("#onehand:" + this.settings.oneHand);
               return;
            }

            final SuggestionItem key = this.keyAt(tapX, tapY);
            // previousChar keeps the character that was current before this press.
            this.previousChar = this.currentChar;

            if (this.settings.touchDebug) {
               this.cursorX = tapX;
               this.cursorY = tapY;
               this.pressedKey = key;
               this.invalidate();
            }

            if (key != null) {
               this.pressedKey3 = key;
               this.activePointerId = e.getPointerId(ptrIndex);
               this.longPressKey = null;
               this.isDragging = false;
               this.downTime = e.getEventTime();

               // Press timestamps are recorded only when motion is not reduced and the theme has a
               // press animation or glow.
               if (!this.isReducedMotion()) {
                  ThemeSpec theme = this.theme;
                  if (theme.pressAnim > 0 || theme.glow > 0) {
                     HashMap times = this.pressTimes;
                     times.put(key, SystemClock.uptimeMillis());
                     this.keyCache.put(key, new float[]{tapX, tapY});
                     if (times.size() > 24) {
                        times.clear();
                        this.keyCache.clear();
                     }
                  }
               }

               this.addTrailPoint(tapX, tapY);
               // With touch learning on, a #del within 2500 ms of the recorded press turns that
               // press into pendingDelete at the last tap position. Any other key confirms the
               // recorded press as a TouchModel sample. Either way clipState is cleared.
               if (this.learnTouch) {
                  long now = SystemClock.uptimeMillis();
                  String keyCode = key.code;
                  Triple last = this.clipState;
                  if (CoreUtilKt.safeEquals(keyCode, "#del")) {
                     // delete correction tracking
                     if (last != null && now - ((Number) last.third).longValue() < 2500L) {
                        this.pendingDelete = new Triple(last.first, new float[]{this.lastTapX, this.lastTapY}, now);
                     }
                     this.clipState = null;
                  } else if (last != null) {
                     TouchModel tm = this.touchModel;
                     if (tm != null) {
                        float[] pos = (float[]) last.second;
                        tm.addSample((Character) last.first, pos[0], pos[1]);
                     }
                     this.clipState = null;
                  }
               }

               // The down position is stored for the move and up handlers, and gesturePoints
               // restarts with this point.
               this.downX = tapX;
               this.downTouchX = tapY;
               this.flingVelocity = tapX;
               this.lastY2 = tapY;
               this.dragging2 = false;
               points.clear();
               points.add(new float[]{tapX, tapY});
               listener.feedback();
               // Clears every task left from an earlier key before arming new ones for this key.
               this.handler.removeCallbacksAndMessages(null);
               this.isLongPress = false;
               this.cursorSteps = 0;
               // #del deletes once right away and starts the repeater 380 ms later.
               if (CoreUtilKt.safeEquals(key.code, "#del")) {
                  listener.onBackspace();
                  this.handler.postDelayed(this.backspaceTask, 380L);
               } else if (CoreUtilKt.safeEquals(key.code, " ")) {
                  // Space waits at least 1000 ms: longPressMs 500 gives 1000, while 1200 gives
                  // 1200.
                  this.handler.postDelayed(this.hideAction, Math.max(1000L, this.settings.longPressMs));
               } else {
                  long longPressMs = this.settings.longPressMs;
                  this.handler.postDelayed(this.backspaceAction, longPressMs);
                  String description = key.description;
                  // Described keys other than space on page 0 also arm longPressTask. With
                  // longPressMs 400 the delay is 880 ms without alternates and 1200 ms with them.
                  if (description != null && !CoreUtilKt.safeEquals(description, "space") && this.page == 0) {
                     double delayFactor = key.alternates.isEmpty() ? 2.2D : 3.0D;
                     this.handler.postDelayed(this.longPressTask, (long)(this.settings.longPressMs * delayFactor));
                  }
               }

               this.invalidate();
               return;
            }

            return;

         case 1:
         case 6:
            // Any release cancels all posted tasks, then clamps the action index into the pointer
            // range before reading the release position.
            this.handler.removeCallbacksAndMessages(null);
            int upIndex = e.getActionIndex();
            int maxIdx = e.getPointerCount() - 1;
            if (upIndex > maxIdx) upIndex = maxIdx;
            if (upIndex < 0) upIndex = 0;
            this.flingVelocity = e.getX(upIndex);
            this.lastY2 = e.getY(upIndex);

            SuggestionItem pk = this.pressedKey3;
            String pkCode = pk != null ? pk.code : null;
            int upPointerId = e.getPointerId(CoreUtilKt.coerceInInt(e.getActionIndex(), 0, e.getPointerCount() - 1));
            int pid = this.activePointerId;
            // Only the pointer that pressed #enter can release it; another finger lifting leaves
            // it held.
            if (CoreUtilKt.safeEquals(pkCode, "#enter") && upPointerId != pid) return;
            // At the end of a swipe, the letter keys under the recorded points and the total path
            // length are collected.
            if (this.dragging2) {
               this.dragging2 = false;
               SuggestionItem keyAtStart = this.pressedKey3;
               this.pressedKey3 = null;
               ArrayList passedCodes = new ArrayList<>();
               Iterator pointIterator = points.iterator();

               while(pointIterator.hasNext()) {
                  float[] point = (float[]) pointIterator.next();
                  SuggestionItem hit = this.keyAt(point[0], point[1]);
                  String code = hit != null && hit.isLetterKey() ? hit.code : null;
                  if (code != null) passedCodes.add(code);
               }

               List collapsed = ListUtils.distinct(passedCodes);
               int keysPassedThrough = collapsed.size();
               float totalLen = 0.0F;
               int pointIndex = 1;

               for(int pointCount = points.size(); pointIndex < pointCount; ++pointIndex) {
                  float[] current = (float[]) points.get(pointIndex);
                  float[] previous = (float[]) points.get(pointIndex - 1);
                  totalLen += (float) Math.hypot(current[0] - previous[0], current[1] - previous[1]);
               }

               float minLen = this.settings.swipeMinDp * density;
               // It is a gesture when the path is at least swipeMinDp long and crosses two or more
               // distinct letter keys, or when there is no start key. Otherwise it becomes a tap
               // on the start key. Example: swipeMinDp 40 at density 2 needs 80px, so a 60px path
               // commits the start key.
               if (!(totalLen < minLen) && keysPassedThrough >= 2 || keyAtStart == null) {
                  // The listener gets a copy because points is cleared right after.
                  listener.onGesture(new ArrayList(points));
                  points.clear();
                  this.invalidate();
               } else {
                  points.clear();
                  this.onKey(keyAtStart);
                  this.invalidate();
               }
            } else {
               SuggestionItem cancelledKey = this.pressedKey3;
               SuggestionItem longPressKey = this.longPressKey;
               // isDragging marks a space drag that moved the cursor or switched the language.
               if (this.isDragging) {
                  boolean isSpaceOrLong = CoreUtilKt.safeEquals(cancelledKey != null ? cancelledKey.code : null, " ")
                                         || this.isLongPress;

                  // dragDist is the horizontal travel in key widths, or 0 when the key width is 0,
                  // so there is no division by zero.
                  float dragDist = this.measureQKeyWidth() > 0.0F
                                         ? Math.abs(this.flingVelocity - this.downX) / this.measureQKeyWidth()
                                         : 0.0F;
                  if (isSpaceOrLong) {
                     int steps = this.cursorSteps;
                     // A single short cursor step counts as a tap: undo it and type the space
                     if (steps <= 0 || steps == 1 && dragDist < 2.4F) {
                        if (steps > 0) {
                           // Steps are undone in the opposite direction. Example: isLongPress set,
                           // dragDist 0.5 and one #right already sent, so one #left is sent and
                           // then a space is typed. With no steps, only the space is typed.
                           String dir = this.flingVelocity >= this.downX ? "#left" : "#right";
                           for (int s = 0; s < steps; ++s) {
                              listener.onSpecial(dir);
                           }
                        }
                        listener.onText(" ");
                     }
                  }

                  this.isDragging = false;
                  this.isLongPress = false;
                  this.cursorSteps = 0;
                  this.pressedKey3 = null;
                  this.invalidate();
               } else {
                  // A popup released before longPressMs, without moving to another alternate,
                  // counts as a tap. Example: longPressMs 400 and release at 300 ms with
                  // hoverChanged false commits the key itself.
                  boolean holdTimeout = false;
                  if (longPressKey != null) {
                     long holdDuration = e.getEventTime() - this.downTime;
                     holdTimeout = !this.hoverChanged && holdDuration < this.settings.longPressMs;
                  }

                  if (longPressKey == null || holdTimeout) {
                     // No long-press choice was made: commit the pressed key.
                     if (cancelledKey != null && !CoreUtilKt.safeEquals(cancelledKey.code, "#del")) {
                        this.onKey(cancelledKey);
                     }
                     this.pressedKey3 = null;
                     this.longPressKey = null;
                     this.invalidate();
                  } else {
                     // The alternate at hoveredIndex, case-adjusted as shown in the popup, is
                     // typed; when getOrNull yields null, nothing is typed.
                     ArrayList lpWords = this.getCaseAdjustedWords(longPressKey);
                     String lpChar = (String) ListUtils.getOrNull(lpWords, this.hoveredIndex);
                     if (lpChar != null) {
                        listener.onText(lpChar);
                        listener.onSpecial("#typed");
                     }
                     this.pressedKey3 = null;
                     this.longPressKey = null;
                     this.invalidate();
                  }
               }
            }
            return;

         case 2:
            // Move events read pointer 0 only, so the trail and swipe follow the first finger.
            float moveX = e.getX(0);
            float moveY = e.getY(0);
            this.addTrailPoint(moveX, moveY);

            SuggestionItem pressed = this.pressedKey3;
            // A held #enter is dropped without firing once the finger leaves its bounds plus a
            // margin. Example: density 2 and pad 8 give a margin of 8 + 10 = 18px.
            if (pressed != null && CoreUtilKt.safeEquals(pressed.code, "#enter")) {
               RectF r = pressed.bounds;
               float slop = (float) 4 * density + this.getPad() * 1.25F;
               float left = r.left;
               float top = r.top;
               float right = r.right;
               float bottomEdge = r.bottom;
               float margin = CoreUtilKt.maxFloat(slop, 0.0F);
               if (!(moveX >= left - margin) || !(moveX < right + margin) || !(moveY >= top - margin) || !(moveY < bottomEdge + margin)) {
                  this.pressedKey3 = null;
                  this.longPressKey = null;
                  this.handler.removeCallbacksAndMessages(null);
                  this.invalidate();
                  return;
               }
            }

            boolean passedThreshold = false;

            // A swipe can start only on page 0, with one finger, no popup, and a press that began
            // on a letter key.
            if (this.swipeEnabled && this.settings.swipeTyping && this.page == 0 && this.longPressKey == null && e.getPointerCount() == 1) {
               if (!this.dragging2) {
                  if (pressed != null && pressed.isLetterKey()) {
                     float distFromDown = (float) Math.hypot(moveX - this.downX, moveY - this.downTouchX);
                     float keyWidth = this.measureQKeyWidth();
                     // Higher sensitivity shrinks the threshold. Sensitivity 50 gives factor 1.0,
                     // so with a 60px key at density 2 the finger must go past max(60, 60) = 60px.
                     // Sensitivity 100 gives 0.5 and 30px.
                     float factor = 1.5F - CoreUtilKt.coerceInInt(this.settings.swipeSensitivity, 0, 100) / 100.0F;
                     passedThreshold = distFromDown > Math.max(keyWidth * factor, 30.0F * density * factor);
                  }
               }

               if (this.dragging2 || passedThreshold) {
                  if (!this.dragging2) {
                     this.dragging2 = true;
                     // Starting a swipe cancels the repeat and long-press timers so they cannot
                     // fire mid-gesture.
                     this.handler.removeCallbacksAndMessages(null);
                  }

                  points.add(new float[]{moveX, moveY});
                  this.invalidate();
                  return;
               }
            }

            if (pressed != null && CoreUtilKt.safeEquals(pressed.code, " ")) {
               float spaceDist = (float) Math.hypot(moveX - this.downX, moveY - this.downTouchX);
               if (spaceDist > (float)12 * density) {
                  this.handler.removeCallbacks(this.hideAction);
               }

               List languages = LanguageRegistry.LANGUAGES;
               boolean multiLang = LanguageRegistry.parseLanguages(this.settings).size() > 1;
               // Space drag switches the language when several are enabled, otherwise moves the cursor
               if (multiLang && !this.isDragging && Math.abs(moveX - this.downX) > this.measureQKeyWidth() * 1.5F) {
                  // isDragging allows one language switch per press until release. Example: a 60px
                  // key needs more than 90px of sideways travel, and moving right sends #lang:+1.
                  this.isDragging = true;
                  this.handler.removeCallbacksAndMessages(null);
                  String direction;
                  if (moveX > this.downX) {
                     direction = "#lang:+1";
                  } else {
                     direction = "#lang:-1";
                  }

                  this.listener.onSpecial(direction);
                  return;
               }

               // Cursor mode starts past 1.85 key widths, or at once if isLongPress is already
               // set. It then tracks one step per 0.45 key width. Example: a 60px key gives 27px
               // steps, so 120px right means target 4 and four #right are sent; coming back to
               // 60px sends two #left.
               if (!multiLang && (this.isLongPress || Math.abs(moveX - this.downX) / this.measureQKeyWidth() > 1.85F)) {
                  if (!this.isLongPress) {
                     this.isLongPress = true;
                     this.isDragging = true;
                     this.handler.removeCallbacksAndMessages(null);
                  }

                  float stepWidth = this.measureQKeyWidth() * 0.45F;
                  // The cast truncates toward zero, so a step counts only after a full step width
                  // is crossed in either direction.
                  int target = (int)((moveX - this.downX) / stepWidth);

                  while(this.cursorSteps < target) {
                     ++this.cursorSteps;
                     this.listener.onSpecial("#right");
                  }

                  while(this.cursorSteps > target) {
                     --this.cursorSteps;
                     this.listener.onSpecial("#left");
                  }

                  return;
               }
            }

            // Moving a described key more than 16dp cancels only its long-press task; the other
            // timers stay armed.
            if (pressed != null && pressed.description != null && (float) Math.hypot(moveX - this.downX, moveY - this.downTouchX) > 16 * density) {
               this.handler.removeCallbacks(this.longPressTask);
            }

            // The alternate whose rect, widened by 2dp on each side, contains the finger X becomes
            // hoveredIndex. When rects overlap, the later one wins because the loop does not stop.
            if (this.longPressKey != null) {
               int pointerIndex = e.getActionIndex();
               int maxPerPointer = e.getPointerCount() - 1;
               if (pointerIndex > maxPerPointer) {
                  pointerIndex = maxPerPointer;
               }

               float tapXInPointerGroup = e.getX(pointerIndex);
               int index = 0;

               for(Iterator postTapReachability = this.hitRects.iterator(); postTapReachability.hasNext(); ++index) {
                  RectF hitRect = (RectF) postTapReachability.next();
                  if (tapXInPointerGroup >= hitRect.left - (float)2 * density
                          && tapXInPointerGroup <= hitRect.right + (float)2 * density
                          && index != this.hoveredIndex) {
                     this.hoveredIndex = index;
                     this.hoverChanged = true;
                  }
               }

               this.invalidate();
            }

            return;

         case 3:
            // Cancel drops all pending tasks and press and swipe state without committing
            // anything.
            this.handler.removeCallbacksAndMessages(null);
            this.pressedKey3 = null;
            this.longPressKey = null;
            this.dragging2 = false;
            points.clear();
            this.invalidate();
            return;

         default:
            return;
      }
   }

   /**
    * Returns the key's alternates in order, as a new list on each call. They are uppercased with
    * Locale.ROOT, independent of the device locale, when on page 0 with shift above 0 and a letter
    * key; otherwise they are unchanged.
    */
   public final ArrayList getCaseAdjustedWords(SuggestionItem item) {
      boolean shiftApply = this.page == 0 && this.shift > 0 && item.isLetterKey();
      ArrayList result = new ArrayList(CollectionUtils.collectionSizeOrDefault(item.alternates, 10));
      Iterator codes = item.alternates.iterator();

      while(codes.hasNext()) {
         String word = (String) codes.next();
         if (shiftApply) {
            String upper = word.toUpperCase(Locale.ROOT);
            result.add(upper);
         } else {
            result.add(word);
         }
      }

      return result;
   }
}
