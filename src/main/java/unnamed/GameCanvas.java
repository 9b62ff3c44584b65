package unnamed;

import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import ui.Main;

    /**
     * This canvas handles rendering and screen transitions for all events and other display objects within the application.
     */
    public class GameCanvas extends Canvas {

        /** Reference to the current screen of the game. */
        Screen screen;

        /** Reference to the base panel of the game. */
        Panel basePanel;

        /** Reference to the previous base panel of the game. */
        Panel previousPanel;

        /** Reference to the current displayable. */
        Displayable currentDisplayable;

        /** Ignore the next showNotify()/hideNotify() call. */
        boolean ignoreNextShow;

        /** Flag to deal with multiple pause()/resume() calls. */
        boolean paused;

        /** The game canvas. */
        static GameCanvas instance;

        /** Whether idle tracking ignores the pause state. */
        private static boolean idleIgnoresPause = Settings.getBoolean("idleIgnoresPauseState", true);

        /** Set once a key has been pressed. */
        boolean keyDown = false;

        /** Popups shown above the base panel, indexed by layer. */
        Popup[] overlays = new Popup[6];

        /** Flag that the screen requires redrawing. */
        boolean redrawScreenFlag;

        /** Flag that the screen requires complete redrawing. */
        boolean redrawNeeded;

        boolean redrawOverlayFlag;

        /** Whether the screen being painted may schedule animations. */
        boolean animationsEnabled = true;

        /** Overlay state */
        boolean overlayActive;

        /** Currently active overlay */
        Overlay activeOverlay;

        /** Last key pressed */
        private int lastKeyCode = 0;

        /** Time the key was last pressed */
        private long lastKeyDownTime = 0;

        /** Time of the last canvas key event */
        private long lastKeyEventTime = 0;

        /** The key currently held */
        private int heldKey = 0;

        /** Key last released */
        private int releasedKey = 0;

        /** Key last repeated */
        private int repeatKey = 0;

        /** Debug flag; forces complete repaints. */
        public static boolean debug = Settings.isDebugEnabled();

        long lastPressTime = 0;
        long lastReleaseTime;
        long pressInterval;
        boolean disabled = false;
        int drawDelay = 20;

        /** Length of screen transitions. */
        static int transitionDuration = 500; // milliseconds
        
        /** Length of popup transitions. */
        static int popupDuration = 250; // milliseconds
        
        /** Delay between transition frames. */
        static int repaintDelay = 50;
        
        static boolean useImageBuffer = true;

        /** Flag that a transition is in progress. */
        boolean transitioning;

        int transitionProgress;

        int transitionFrames;

        /** Transition currently active. */
        int transitionType;

        /** Image buffer for screen transitions. */
        Image bufferImage; // off-screen buffer for transition mode
        
        Screen fromScreen;
        
        Screen toScreen;
        
        boolean pendingNewBase;

        /** Timer to be used for scheduling tasks. */
        protected Timer timer;

        /** Scheduled tasks. */
        protected RepaintTask[] tasks = new RepaintTask[3];

        /** Time the first frame was painted, in ms */
        long startTime;

        long creationTime;

        long paintTime;

        int frameCount;

        /** Time elapsed since animations started. */
        int elapsedTime;

        /** Time in ms after which next animation will be redrawn. */
        int nextRepaintAt = Integer.MAX_VALUE;

        /** Time in ms after which next animation will repaint. */
        int nextTimerAt = Integer.MAX_VALUE;

        /** Scheduled tasks (may be missed). */
        Vector pendingTasks = new Vector();

        /** Scheduled tasks that are ready to activate. */
        Vector readyTasks = new Vector();

        boolean compactMode;

        /** Message box to display when application is in compact mode. */
        TextBox2 messageBox;

        int messageWidth;

        int messageHeight;

        /** Returns singleton instance for this class. */
        public static GameCanvas getInstance() {
            // Created on first use; creationTime is set only on that first call.
            if (instance == null) {
                instance = new GameCanvas();
                instance.creationTime = System.currentTimeMillis();
            }
            return instance;
        }

        /** Called when a screen is displayed. */
        public synchronized void showNotify() {
            // showDisplayable() and showSelf() set ignoreNextShow, so the notify caused by their
            // own setCurrent() is skipped once.
            if (!ignoreNextShow) {
                resume();
            } else {
                ignoreNextShow = false;
            }
        }

        /** Called when a screen becomes hidden. */
        public synchronized void hideNotify() {
            if (!ignoreNextShow) {
                pause();
            } else {
                ignoreNextShow = false;
            }
        }

        /** Pauses the game. */
        public void pause() {
            // With no screen set nothing happens, and paused stays false.
            if (!paused && screen != null) {
                paused = true;
                screen.onPause();
                // Idle tracking stops during a pause only when idleIgnoresPauseState is false.
                if (!idleIgnoresPause) {
                    Profiler.suspendIdle();
                }
            }
        }

        /** Resume from the pause state. */
        public void resume() {
            if (paused && screen != null) {
                paused = false;
                screen.onResume();
                requestRepaint();
                if (!idleIgnoresPause) {
                    Profiler.resumeIdle();
                }
            }
        }

        /** Show a displayable optionally with return. */
        public synchronized void showDisplayable(Displayable d) {
            // check for duplicate requests
            if (currentDisplayable != d) {
                // The flag must be set before setCurrent() so the show/hide notify it causes is
                // skipped.
                currentDisplayable = d;
                ignoreNextShow = true;
                Display.getDisplay(Main.instance).setCurrent(d);
            }
        }

        /** Show self if not currently shown. */
        public synchronized void showSelf() {
            if (currentDisplayable != this) {
                currentDisplayable = this;
                ignoreNextShow = true;
                Display.getDisplay(Main.instance).setCurrent(this);
                // Full-screen mode is turned on after the canvas becomes current.
                setFullScreenMode(true);
                requestRepaint();
            }
        }

        public synchronized void clearHeldKey() {
            heldKey = 0;
        }

        /** Handle a key release. */
        public synchronized void keyReleased(int keycode) {
            // heldKey is always cleared; releasedKey is recorded only for the key that was held.
            if (keycode == heldKey) {
                heldKey = 0;
                releasedKey = keycode;
            } else {
                heldKey = 0;
            }
            lastReleaseTime = System.currentTimeMillis();
            int key = KeyMapper.mapKey(keycode);
            // ChatView screens get no key releases.
            if (!(screen instanceof ChatView)) {
                screen.handleKeyReleased(key);
            }
        }

        /**
         * Handle a key press.
         */
        public synchronized void keyPressed(int keycode) {
            keyDown = true;
            lastKeyEventTime = System.currentTimeMillis();

            // While a key is held, further presses are ignored until keyReleased() or
            // clearHeldKey() clears heldKey. Only the event time is updated.
            if (heldKey > 0) {
                return;
            }
            heldKey = keycode;
            releasedKey = 0;
            repeatKey = 0;
            lastKeyDownTime = lastKeyEventTime;
            lastPressTime = System.currentTimeMillis();
            // Time since the last release; before any release lastReleaseTime is 0, so this is the
            // full clock value.
            pressInterval = lastPressTime - lastReleaseTime;
            lastKeyCode = keycode;
            // In compact mode the key is recorded but not dispatched, and the idle timer is not
            // reset.
            if (compactMode) {
                return;
            }
            // reset inactivity timer
            Profiler.resetIdle();
            int key = KeyMapper.mapKey(keycode);

            // key 10 is handled as key 6
            if (key == 10) {
                key = 6;
            }

            // Dispatch order is screen, log keys, base panel key handler, then overlay. The first
            // handler that consumes the key ends dispatch. The screen gets no keys during a
            // transition.
            if ((screen != null) && (!transitioning) && (screen.handleKeyPressed(key))) {
                // A key the screen handled closes an active overlay instead of only redrawing.
                if (overlayActive) {
                    hideOverlay();
                } else {
                    redrawScreen();
                }
                return;
            }
                
        // Pound shows the log and star toggles it, only when key logging is enabled.
        if (Settings.isLogKeysEnabled()) {
                    switch (key) {
                        case KEY_POUND:
                            Log.getInstance().show();
                            return;
                        case KEY_STAR:
                            Log.toggle();
                            return;
                        default:
                            break;
                    }
                }
                

            if (basePanel != null) {
                KeyHandler kh = basePanel.getKeyHandler();
                if ((kh != null) && (kh.handleKey(key))) {
                    redrawScreen();
                    return;
                }
            }

            // Handle overlay key events
            Overlay currentOverlay = currentOverlay();
            // Overlay keys are handled only once its model is ready.
            if (currentOverlay != null && currentOverlay.isModelReady()) {
                // Keys 4 and 5 close the overlay; hideOverlay() does nothing if it is not active.
                if ((key == 4) || (key == 5)) {
Log.write("Before hideOverlay()", 16);
                    hideOverlay();
                
                    return;
                } else {
                    if (!overlayActive) {
                        currentOverlay.onFocusChanged(true);
                    }
                    // While the session is locked, keys 2 and 3 do not open or scroll the overlay.
                    if (Session.getInstance().isLocked())
                        return;
                    if ((key == 2) || (key == 3)) {
                        boolean handled = currentOverlay.handleKey(key);
                        // Computed before activation, so the press that activates the overlay is
                        // always consumed here.
                        boolean passToOverlay = !handled && overlayActive;
                        if (!overlayActive) {
                            // activate the overlay (moveup)
                            overlayActive = true;
                            activeOverlay = currentOverlay;
                            currentOverlay.setWidth(Layout.width);
                            // Places the overlay 3 px above Metrics.bottomY; for example, bottomY
                            // 300 with 40 px of content gives y = 257.
                            currentOverlay.setPosition(0, Metrics.bottomY - currentOverlay.getContentHeight() - 3);
                            currentOverlay.doLayout();
                        }
                        if (!passToOverlay) {
                            requestRepaint();
                            // Task slot 2 fires after CarousellTime (2000 ms by default),
                            // replacing any pending one.
                            scheduleTask(2, Settings.getInt("CarousellTime", 2000), true);
                            return;
                        }
                    }
                }
            }
        }

        public void flashBacklight(int duration) {
            Display.getDisplay(Main.instance).flashBacklight(duration);
        }

        /** Handle a key pressed repeatedly. */
        public synchronized void keyRepeated(int keycode) {
            lastKeyEventTime = System.currentTimeMillis();

            if (keycode != heldKey) {
                return;
            }
            // For example, a press at 1000 ms followed by a repeat at 1400 ms is dropped, and one
            // at 1500 ms passes.
            if (lastKeyEventTime - lastKeyDownTime < 500) {
                return; // don't repeat keys within 500 ms of the press
            }

            // Set before the slow-repeat and compact checks, so it records repeats that are not
            // dispatched.
            repeatKey = keycode;

            if (Settings.isSlowRepeat()) {
                // Slow repeat also waits 1000 ms from the press.
                if (System.currentTimeMillis() - lastPressTime < 1000) return;
            }
            if (compactMode) {
                return;
            }
            // reset inactivity timer
            Profiler.resetIdle();

            int key = KeyMapper.mapKey(keycode);

            if ((screen != null) && (!transitioning) && (screen.handleKeyRepeated(key))) {
                redrawScreen();
                return;
            }
        }

        /** Returns current screen. */
        public Screen getScreen() {
            return screen;
        }

           /** Returns the base panel. */
        public Panel getBasePanel() {
            return basePanel;
        }

           /** Returns the previous base panel. */
        public Panel getPreviousPanel() {
            return previousPanel;
        }

           /** Sets next screen that will be displayed and displays it immediately. */
        public synchronized void setScreen(Screen next) {
            // Transition 0 switches screens without animation.
            setScreen(next, 0);
        }

           /**
        * Sets next screen that will be displayed and displays it immediately.
        *
        * @param transition Transition to use when switching screens (1-4 slide panels, 5 slides in a popup)
        */
        public synchronized void setScreen(Screen next, int transition) {
            boolean change = false;
            // check for type of transition
            if (screen != null) {
                // Animation needs an existing screen; types 1–4 need a Panel target and type 5 a
                // Popup. Any other case switches immediately.
                switch (transition) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                        // sliding transitions are only used between panels
                        if (next instanceof Panel) {
                            change = true;
                        }
                        break;
                    case 5:
                        // popup transitions are only used for popups
                        if (next instanceof Popup) {
                            change = true;
                        }
                        break;
                    default:
                        break;
                }
            }
            if (change) {
                // Must run before the screen fields change, because the buffer snapshot paints the
                // old base panel.
                beginTransition(transition, screen, next);
            }
            // make the new screen current
            Screen prev = screen;
            screen = next;
            boolean newBase = false;
            if (screen instanceof Panel) {
                // previousPanel changes only when a different panel becomes base; showing the same
                // panel again keeps it.
                if (screen != basePanel) {
                    previousPanel = basePanel;
                    newBase = true;
                }
                basePanel = (Panel) screen;
            }
            if (prev != null) {
                // The last argument is 1 when animated and 0 for an instant switch;
                // endTransition() later passes 2.
                prev.onHide(screen, newBase, change ? 1 : 0);
            }
            // modify the active overlay
            if (screen instanceof Panel) {
                // a panel clears all popups
                clearOverlays();
            } else {
                // Any screen that is not a Panel must be a Popup, or this cast throws.
                pushOverlay((Popup) screen);
            }
            if (screen.content != null) screen.content.invalidate();
            screen.onShow(prev, newBase, change ? 1 : 0);
            // start the transition
            if (change) {
                // newBase is kept as pendingNewBase and passed on to both screens in
                // endTransition().
                startTransition(newBase);
            }
            // A zero frame count makes the next paint restart the clock, so elapsedTime and
            // transition easing count from this screen's first frame.
            frameCount = 0;
            // Drops the animation tasks of the previous screen.
            resetScheduler();
            cancelTask(0);
            showSelf();
            requestRepaint();
        }

        public void refreshPanel() {
            // Showing the base panel clears all popups.
            setScreen(basePanel);
        }

        /** Removes an overlay from the display stack. */
        public void dismissOverlay(int index) {
            clearOverlay(index);
            refreshTopScreen();
        }

        /** Removes the popups on layers 2 and 3 from the display stack. */
        public void dismissAllOverlays() {
            clearTransientOverlays();
            refreshTopScreen();
        }

        /** Signal to redraw screen when idle */
        public synchronized void redrawScreen() {
            // Repaints only the current screen; requestRepaint() repaints the base panel and every
            // overlay.
            redrawScreenFlag = true;
            repaint();
        }

        /** Signal to redraw screen when idle */
        public synchronized void requestRepaint() {
            redrawNeeded = true;
            repaint();
        }

        public synchronized void requestOverlayRepaint() {
            redrawOverlayFlag = true;
            repaint();
        }

        /**
        * The main method for painting the canvas.
        *
        * @param g the Graphics context to paint on
        */
        public synchronized void paint(Graphics g) {
            paintTime = System.currentTimeMillis();
            if (frameCount == 0) {
                startTime = paintTime;
                elapsedTime = 0;
            } else {
                elapsedTime = (int) (paintTime - startTime);
            }
            frameCount++;
            // debug mode always repaints everything
            if (GameCanvas.debug) redrawNeeded = true;
            // reset to maximum time
            nextRepaintAt = Integer.MAX_VALUE;
            nextTimerAt = Integer.MAX_VALUE;
            readyTasks.removeAllElements();
            // collect the tasks that are due
            for (int i = pendingTasks.size() - 1; i >= 0; i--) {
                ScheduledTask t = (ScheduledTask) pendingTasks.elementAt(i);
                if (t.time <= elapsedTime) {
                    pendingTasks.removeElementAt(i);
                    if (redrawOverlayFlag) {
                        readyTasks.addElement(t);
                        t.layer.setState(t.type);
                    }
                }
            }
            // nextTimerAt becomes the earliest time still pending.
            int sz = pendingTasks.size();
            for (int i = 0; i < sz; i++) {
                ScheduledTask t = (ScheduledTask) pendingTasks.elementAt(i);
                if (t.time < nextTimerAt) {
                    nextTimerAt = t.time;
                }
            }
            if (transitioning) {
                drawTransition(g); // draw transition sequence
            } else if (redrawNeeded || !redrawOverlayFlag && (!redrawScreenFlag)) {
                // redraw base panel if redrawAll requested
                if (basePanel != null) {
                    // Only the topmost screen paints as active and may schedule animations.
                    paintScreen(g, basePanel, basePanel == getTopScreen());
                }
                Popup currentOverlay = topOverlay();
                // then draw overlays on top of base panel
                for (int i = 0; i < overlays.length; i++) {
                    if (overlays[i] != null) {
                        // Dimming is drawn just before the topmost overlay, so only the layers
                        // beneath it are dimmed.
                        if ((overlays[i].dimsBackground()) && (overlays[i] == currentOverlay)) {
                            Draw.dim(g);
                        }
                        paintScreen(g, overlays[i], overlays[i] == currentOverlay);
                    }
                }
                redrawOverlayFlag = false;
            } else if (redrawScreenFlag) {
                if (screen != null) {
                    paintScreen(g, screen, screen == getTopScreen());
                }
                // will still need to paint tasks if they exist
                redrawOverlayFlag = false;
            }
            // paint all the scheduled tasks (that aren't simultaneously redrawing)
            sz = readyTasks.size();
            for (int i = 0; i < sz; i++) {
                ScheduledTask t = (ScheduledTask) readyTasks.elementAt(i);
                Layer l = t.layer;
                // Ready tasks are drawn only on an overlay-only repaint. After a full or screen
                // redraw the flag is already false, so their state is only reset.
                if (redrawOverlayFlag) {
                    GameCanvas.resetClip(g);
                    Layer parent = null;
                    // clip to every parent layer
                    for (parent = l; (parent = parent.getParent()) != null;) {
                        g.clipRect(parent.getX(), parent.getY(), parent.getWidth(), parent.getHeight());
                    }
                    l.paintFrame(g, t.type);
                }
                // reset the layer's state
                l.setState(0);
            }
            readyTasks.removeAllElements();
            // clear repaint request now
            redrawNeeded = false;
            redrawScreenFlag = false;
            redrawOverlayFlag = false;

            // paint the active overlay on top of everything else
            if (overlayActive) {
                resetClip(g);
                // The active overlay is drawn after tasks so it stays on top; only the corners are
                // drawn over it.
                currentOverlay().paint(g);
            }
            resetClip(g);
            // draw the four corners over everything
            g.setColor(0x0);
            // Upper left corner
            Draw.drawCorner(g, 0, 0, Layout.topLeftCorner);
            // Upper right corner
            Draw.drawCorner(g, Layout.width - Layout.cornerSize, 0, Layout.topRightCorner);
            // Lower left corner
            Draw.drawCorner(g, 0, Layout.height - Layout.cornerSize, Layout.bottomLeftCorner);
            // Lower right corner
            Draw.drawCorner(g, Layout.width - Layout.cornerSize, Layout.height - Layout.cornerSize, Layout.bottomRightCorner);
            // General scheduling of repaints and tasks
            int ct = (int) (System.currentTimeMillis() - startTime);
            int nextRepaintIn = Integer.MAX_VALUE;
            int nextTimerIn = Integer.MAX_VALUE;
            if (nextRepaintAt != Integer.MAX_VALUE) {
                // For example, nextRepaintAt 120 with ct 95 gives 25, rounded up to 50, so
                // nextRepaintAt becomes 145.
                nextRepaintIn = roundToStep(Math.max(0, nextRepaintAt - ct));
                nextRepaintAt = ct + nextRepaintIn;
            }
            if (nextTimerAt != Integer.MAX_VALUE) {
                nextTimerIn = roundToStep(Math.max(0, nextTimerAt - ct));
                nextTimerAt = ct + nextTimerIn;
            }
            if ((nextTimerAt != Integer.MAX_VALUE) || (nextRepaintAt != Integer.MAX_VALUE)) {
                // Only one timer is armed per paint: slot 0 for the repaint when it comes first or
                // at the same time, otherwise slot 1 for the task timer.
                if (nextRepaintIn == nextTimerIn) {
                    scheduleTask(0, nextRepaintIn, true);
                } else if ((nextRepaintIn != Integer.MAX_VALUE) && (nextRepaintIn < nextTimerIn)) {
                    scheduleTask(0, nextRepaintIn, true);
                } else if (nextTimerIn != Integer.MAX_VALUE) {
                    scheduleTask(1, nextTimerIn, true);
                }
            }
            if (compactMode) {
                // The compact-mode message is drawn last, over the top-left area.
                paintMessage(g);
            }
        }

        /**
        * Paints a single screen.
        *
        * @param g the Graphics context to paint on
        */
        synchronized void paintScreen(Graphics g, Screen s, boolean active) {
            this.animationsEnabled = active;
            // notify screen to paint itself
            s.paint(g);
            // Animations are enabled again outside paintScreen(), so schedule() works from calls
            // made outside painting.
            this.animationsEnabled = true;
        }

        public boolean isShowing(Screen s) {
            // The outgoing screen counts as showing only while a transition paints it live rather
            // than from the buffer.
            return ((s.equals(screen)) || (((transitioning) && (!useImageBuffer) && s.equals(fromScreen))));
        }

        /**
        * Clears clip (but not translate).
        *
        * @param g the Graphics context to restore to the device size
        */
        public static void resetClip(Graphics g) {
            g.setClip(0, 0, Layout.width, Layout.height);
        }

        /** Saves current clip in array. */
        public static int[] saveClip(Graphics g) {
            // The order is x, y, width, height, matching restoreClip().
            int[] clip = new int[4];
            clip[0] = g.getClipX();
            clip[1] = g.getClipY();
            clip[2] = g.getClipWidth();
            clip[3] = g.getClipHeight();
            return clip;
        }

        /** Restores clip from array. */
        public static void restoreClip(Graphics g, int[] clip) {
            g.setClip(clip[0], clip[1], clip[2], clip[3]);
        }

        ////////////
        // Popups //
        ////////////
        void pushOverlay(Popup screen) {
            // remove popups on this layer and above
            int v = screen.getLayer();
            // A popup clears its own layer and every layer above it. Layers 0, 4 and 5 also clear
            // the transient layers 2 and 3.
            for (int i = v; i < overlays.length; i++) {
                overlays[i] = null;
            }
            if ((v == 0) || (v == 4) || (v == 5)) {
                clearTransientOverlays();
            }
            overlays[v] = screen;
        }

        void clearOverlays() {
            for (int i = 0; i < overlays.length; i++) {
                overlays[i] = null;
            }
        }

        void clearOverlay(int layer) {
            overlays[layer] = null;
        }

        /** Removes the popups on layers 2 and 3. */
        void clearTransientOverlays() {
            overlays[2] = null;
            overlays[3] = null;
        }

        /** Gets the topmost onscreen overlay. */
        Popup topOverlay() {
            // The highest non-null layer is topmost.
            for (int i = overlays.length - 1; i > -1; i--) {
                if (overlays[i] != null) {
                    return overlays[i];
                }
            }
            return null;
        }

        /** Gets the topmost screen. */
        Screen getTopScreen() {
            Popup topPopup = topOverlay();
            if (topPopup != null) {
                return topPopup;
            }
            return basePanel;
        }

        /** Shows the topmost screen again. */
        void refreshTopScreen() {
            Screen top = getTopScreen();
            if (top != null) {
                // Runs the full setScreen() path again, including onHide/onShow and pushOverlay()
                // for a popup.
                setScreen(top);
            }
        }

        //////////////////
        // Transitions //
        ////////////////
        synchronized void beginTransition(int type, Screen from, Screen to) {
            transitionType = type;
            fromScreen = from;
            toScreen = to;
            // uses image buffer to draw all transition types but the popup one
            if (type != 5) {
                if ((useImageBuffer) && (bufferImage == null)) {
                    try {
                        bufferImage = Image.createImage(Layout.width, Layout.height);
                    } catch (Exception e) {
                        Log.error(this, e, "Can't create image");
                    }
                }
                if ((useImageBuffer) && (bufferImage != null)) {
                    // The snapshot is painted inactive, so it cannot schedule animations.
                    paintScreen(bufferImage.getGraphics(), basePanel, false);
                }
            }
        }

        synchronized void startTransition(boolean pendingNewBase) {
            this.pendingNewBase = pendingNewBase;
            transitioning = true;
            transitionFrames = 0;
        }

        synchronized void drawTransition(Graphics g) {
            // Types 1 and 4 move left or up, and types 2 and 3 move right or down. Types 1–2 slide
            // on x, 3–4 on y.
            int direction = (transitionType == 1) || (transitionType == 4) ? -1 : 1;
            int xDir = (transitionType == 1) || (transitionType == 2) ? 1 : 0;
            int yDir = (transitionType == 3) || (transitionType == 4) ? 1 : 0;
            int axis = (transitionType == 1) || (transitionType == 2) ? Layout.width : Layout.height;
            if (transitionType == 5) {
                // Dimming is drawn only on the first frame.
                if ((transitionFrames == 0) && (((Popup) toScreen).dimsBackground())) {
                    // dim everything behind the overlay
                    Draw.dim(g);
                }
                int target = ((Popup) toScreen).getPopupHeight();
                // overlay transition
                transitionProgress = Easing.ease(target * elapsedTime, popupDuration);
                if (transitionProgress >= target) {
                    paintScreen(g, toScreen, true);
                    endTransition();
                } else {
                    // The popup starts target px below its place and rises; the translate is
                    // undone after painting.
                    g.translate(0, target - transitionProgress);
                    paintScreen(g, toScreen, false);
                    g.translate(0, -(target - transitionProgress));
                }
                scheduleRepaint(repaintDelay);
            } else {
                // sliding transition between panels
                transitionProgress = Easing.ease(axis * elapsedTime, transitionDuration);
                if (transitionProgress >= axis) { // complete transition
                    paintScreen(g, toScreen, true);
                    endTransition();
                } else {
                    // For type 1 with width 240 and progress 60, the old panel is drawn at x -60,
                    // the next translate puts the new one at 180, and the last one brings the
                    // origin back to 0.
                    g.translate(direction * transitionProgress * xDir, direction * transitionProgress * yDir);
                    // draw source panel at current location
                    if ((useImageBuffer) && (bufferImage != null)) {
                        g.drawImage(bufferImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                    } else {
                        paintScreen(g, fromScreen, false);
                    }
                    g.translate(-direction * axis * xDir, -direction * axis * yDir);
                    // then draw target panel off the other edge
                    paintScreen(g, toScreen, false);
                    g.translate(-direction * (transitionProgress - axis) * xDir, -direction * (transitionProgress - axis) * yDir);
                }
                // Frames follow every repaintDelay (50) ms until the transition ends.
                scheduleRepaint(repaintDelay);
            }
            transitionFrames++;
        }

        synchronized void endTransition() {
            // end the transition and notify both screens
            transitioning = false;
            fromScreen.onHide(toScreen, pendingNewBase, 2);
            toScreen.onShow(fromScreen, pendingNewBase, 2);
            fromScreen = null;
            toScreen = null;
        }

        public Overlay currentOverlay() {
            // gets the current overlay for display
            if (overlayActive)
                return activeOverlay;
            if (basePanel != null)
                return basePanel.getOverlay();
            return null;
        }

        public synchronized void hideOverlay() {
            if (!overlayActive)
                return;
            overlayActive = false;
            // Focus is removed before the reference is cleared.
            activeOverlay.onFocusChanged(false); //  deactivate activated overlay
            activeOverlay = null;
            if (basePanel != null) {
                basePanel.onOverlayClosed(basePanel, false, 3);
            }
            requestRepaint();
        }

        public boolean isOverlayActive() {
            return overlayActive;
        }

        ///////////////////////////////////////
        // Scheduled Tasks for Canvas Events//
        /////////////////////////////////////
        public synchronized boolean scheduleTask(int index, int delay, boolean replace) {
            // Each slot holds one task. With replace set, a pending task is cancelled; otherwise
            // it stays and false is returned.
            if (tasks[index] != null) {
                if (replace) {
                    tasks[index].cancel();
                    tasks[index] = null;
                } else {
                    return false;
                }
            }
            if (timer == null) {
                // One timer is created lazily and shared by all slots.
                timer = new Timer();
            }
            // replace task
            tasks[index] = new RepaintTask(this, index);
            timer.schedule(tasks[index], delay);
            return true;
        }

        public synchronized void cancelTask(int index) {
            if (tasks[index] != null) {
                tasks[index].cancel();
                tasks[index] = null;
            }
        }

        public int getElapsedTime() {
            return elapsedTime;
        }

        /** Given a particular value, round it upwards to the nearest 50ms multiple. */
        int roundToStep(int ct) {
            // For example, 120 becomes 150, 100 stays 100 and 0 stays 0. Callers clamp negative
            // values to 0 first.
            return (ct % 50 > 0 ? 50 : 0) + (ct / 50 * 50);
        }

        /** Requests a repaint after the given interval. */
        public synchronized void scheduleRepaint(int afterInterval) {
            // ms after which next repaint should occur
            if (afterInterval > 0) {
                int t = elapsedTime + afterInterval;
                if (t < nextRepaintAt) {
                    nextRepaintAt = t;
                }
            }
        }

        /** Schedules special tasks that repeat animation calls. */
        public synchronized void scheduleAfter(int time, Layer taskListener) {
            schedule(time, taskListener, 1);
        }

        public synchronized boolean schedule(int afterInterval, Layer taskListener, int taskType) {
            // Fails during an inactive paint, so only the topmost screen animates.
            if (!animationsEnabled) return false;
            if (afterInterval <= 0) {
                return false;
            }
            int nextTime = elapsedTime + afterInterval;
            if (addTask(new ScheduledTask(this, taskListener, nextTime, taskType)))
            {
                // The task timer is moved earlier only when it falls before the pending repaint.
                if ((nextTime <= nextTimerAt) && (nextTime < nextRepaintAt)) {
                    nextTimerAt = nextTime;
                }
                return true;
            } else {
                return false;
            }
        }

        public void resetScheduler() {
            // Slots 0 and 2 are left running.
            cancelTask(1);
            redrawOverlayFlag = false;
            nextTimerAt = Integer.MAX_VALUE;
            pendingTasks.removeAllElements();
        }

        /**
        * Adds tasks to scheduler - may happen without restarting scheduler.
        */
        public boolean addTask(ScheduledTask st) {
            int sz = pendingTasks.size();
            for (int i = 0; i < sz; i++) {
                ScheduledTask t = (ScheduledTask) pendingTasks.elementAt(i);
                // Only one pending task is kept per layer and type; a later duplicate is rejected
                // and the original time is kept.
                if ((t.layer.equals(st.layer)) && (t.type == st.type)) {
                    // already added
                    return false;
                }
            }
            pendingTasks.addElement(st);
            return true;
        }

        public void removeTasksFor(Layer layer) {
            // Walks backwards so removals do not skip entries.
            for (int i = pendingTasks.size() - 1; i >= 0; i--) {
                ScheduledTask t = (ScheduledTask) pendingTasks.elementAt(i);
                if (t.layer.equals(layer)) {
                    pendingTasks.removeElementAt(i);
                }
            }
        }

        /** Listener method for detecting orientation changes. */
        public synchronized void sizeChanged(int w, int h) {
            // only respond if canvas is active
            if (currentDisplayable != this) {
                return;
            }
            // new layout needed
            if (Layout.update(w, h)) {
                // Compact mode switches only when Layout.update() reports a change.
                if (Layout.compact) {
                    enterCompactMode();
                } else {
                    exitCompactMode();
                }
            }
        }

        //////////
        // Misc //
        //////////
        public void enterCompactMode() {
            if (!compactMode) {
                // Repaints only when the mode actually changes.
                compactMode = true;
                showMessage(Strings.get(Strings.TOO_SMALL), Layout.width, Layout.height);
                requestRepaint();
            }
        }

        public void exitCompactMode() {
            if (compactMode) {
                compactMode = false;
                requestRepaint();
            }
        }

        public void showMessage(String text, int width, int height) {
            if (messageBox == null) {
                // Created once and reused; later calls change only its size and text.
                messageBox = new TextBox2(-1);
                messageBox.setAlignment(1, 1);
                messageBox.setFont(Layout.font);
                messageBox.setPadding(4, 0, 4, 0);
                messageBox.setColor(0xffffff);
            }
            messageWidth = width;
            messageHeight = height;
            messageBox.setBounds(0, 0, messageWidth, messageHeight);
            messageBox.setText(text);
            messageBox.doLayout();
        }

        void paintMessage(Graphics g) {
            // Clipped to the message box and filled black; the clip is reset afterwards.
            g.setClip(0, 0, messageWidth, messageHeight);
            g.setColor(0);
            g.fillRect(0, 0, messageWidth, messageHeight);
            if (messageBox != null)
                messageBox.paint(g);
            GameCanvas.resetClip(g);
        }

        /** Sets the held key. */
        public void setHeldKey(int keycode) {
            // A nonzero value blocks key presses until the next release.
            this.heldKey = keycode;
        }
    }
