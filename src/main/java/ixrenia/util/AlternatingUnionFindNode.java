package ixrenia.util;

public class AlternatingUnionFindNode {
	private AlternatingUnionFindNode parent = this;
	private boolean samePart = true;
	
	private AlternatingUnionFindNode top() {
		if (parent == this) {
			return this;
		} else {
			return parent.top();
		}
	}
	
	private boolean oppositeToTop() {
		if (parent == this) {
			return false;
		} else {
			// Returns true when this node lies in the opposite part from its root; each samePart
			// flag relates a node only to its parent.
			return !samePart ^ parent.oppositeToTop();
		}
	}
	
	public boolean sameSet(AlternatingUnionFindNode x) {
		return top() == x.top();
	}
	
	public boolean samePart(AlternatingUnionFindNode x) {
		return top() == x.top() && !oppositeToTop() ^ x.oppositeToTop();
	}

	public void union(AlternatingUnionFindNode x, boolean same) {
		AlternatingUnionFindNode root = x.top();
		// Chosen so that x ends up in the same part as this when same is true, and in the opposite
		// part when same is false.
		root.samePart = x.oppositeToTop() ^ oppositeToTop() ^ same;
		root.parent = top();
	}
}
