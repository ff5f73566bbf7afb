/*
 * Cycles the repeat mode by the repeat drawable's level: 1 becomes 2 (All), 2 becomes 3 (One), and
 * any other level becomes 1 (Off). Each branch sets the drawable level, BoomService.repeatStatus
 * and the stored toggle_repeat int to matching values.
 */
package dorroLor.beatbox.media.flash;

class RepeatToggleRunnable implements Runnable {
    final RepeatPostRunnable owner;

    RepeatToggleRunnable(RepeatPostRunnable postRunnable) {
        owner = postRunnable;
    }

    public void run() {
        try {
            // The screen is reached through owner.owner, the RepeatClickListener behind the
            // posting runnable. Levels other than 1 and 2 fall to the Off branch, including a
            // Drawable's default level of 0.
            if (this.owner.owner.screen.repeatDrawable.getLevel() == 1) {
                this.owner.owner.screen.repeatDrawable.setLevel(2);
                BoomService.repeatStatus = RepeatMode.All;
                this.owner.owner.screen.prefs.edit().putInt("toggle_repeat", 2).commit();
            } else if (this.owner.owner.screen.repeatDrawable.getLevel() == 2) {
                this.owner.owner.screen.repeatDrawable.setLevel(3);
                BoomService.repeatStatus = RepeatMode.One;
                this.owner.owner.screen.prefs.edit().putInt("toggle_repeat", 3).commit();
            } else {
                this.owner.owner.screen.repeatDrawable.setLevel(1);
                BoomService.repeatStatus = RepeatMode.Off;
                this.owner.owner.screen.prefs.edit().putInt("toggle_repeat", 1).commit();
            }
            // Invalidating the current drawable makes the new level get redrawn.
            this.owner.owner.screen.repeatDrawable.invalidateDrawable(this.owner.owner.screen.repeatDrawable.getCurrent());
        } catch (Exception e) {
            if (!BoomService.isLoggable)
                e.printStackTrace();
        }
    }
}
