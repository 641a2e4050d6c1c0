/*
 * dispatch rebuilds the match list by testing every index below getCount against the choice, then
 * hands each registered sprite the next match. The cursor is kept between calls, so successive
 * dispatches continue the rotation. When nothing matches, the sprite list is emptied.
 */
package app.wallpaper;

import app.core.Logger;
import app.sprite.Sprite;
import app.util.ChoiceMatcher;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Assigns each sprite a frame index taken in turn from the indices that match a choice.
 */
public abstract class SequenceDispatcher {
    /**
     * Kept across dispatch calls and wrapped into range before each use.
     */
    private int cursor;
    protected final List<Sprite> sprites = new CopyOnWriteArrayList<>();
    protected final List<Integer> matches = new ArrayList<>();

    protected void collectMatches(Integer data) {
        // A null choice leaves the previous matches in place.
        if (data == null) {
            return;
        }

        matches.clear();

        int count = getCount();

        for (int i = 0; i < count; i++) {
            if (ChoiceMatcher.match(data, i)) {
                matches.add(i);
            }
        }
    }

    // Returns the next matching index, cycling through the matches
    protected int nextIndex() {
        // With no matches the raw cursor is returned. E.g. matches [2, 5, 7] and cursor 4 wrap to
        // 1, return 5 and leave the cursor at 2.
        if (matches.size() == 0) {
            return cursor;
        }

        while (cursor < 0) {
            cursor += matches.size();
        }

        while (cursor >= matches.size()) {
            cursor -= matches.size();
        }

        if (cursor < 0 || cursor >= matches.size()) {
            return cursor;
        }

        int index = cursor;

        cursor++;

        if (index < 0) {
            index = 0;
        }

        if (index >= matches.size()) {
            index = 0;
        }

        return matches.get(index);
    }

    protected void dispatch(Integer data) {
        if (data == null) {
            return;
        }

        collectMatches(data);

        if (matches.size() == 0) {
            sprites.clear();
        }

        int i = 0;

        // An IndexOutOfBoundsException ends the loop after logging, leaving later sprites
        // unchanged.
        while (i < sprites.size()) {
            try {
                sprites.get(i).setFrame(nextIndex());
            } catch (IndexOutOfBoundsException exception) {
                Logger.log(exception);
                exception.printStackTrace();

                break;
            }

            i++;
        }
    }

    protected abstract int getCount();
}
