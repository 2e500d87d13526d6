package com.zendevik.keyboard.core;

/** A scored node of a path; SortComparator kinds 7 and 8 order nodes by score, highest first. */
public final class PathNode {
    public final Double score;

    public PathNode(Double score) {
        this.score = score;
    }
}
