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
	
	private boolean sTop() {
		if (parent == this) {
			return false;
		} else {
			// Returns true when this node lies in the opposite part from its root; each samePart
			// flag relates a node only to its parent.
			return !samePart ^ parent.sTop();
		}
	}
	
	public boolean sameSet(AlternatingUnionFindNode x) {
		return top() == x.top();
	}
	
	public boolean samePart(AlternatingUnionFindNode x) {
		return top() == x.top() && !sTop() ^ x.sTop();
	}

	public void union(AlternatingUnionFindNode x, boolean p) {
		AlternatingUnionFindNode s = x.top();
		// Chosen so that x ends up in the same part as this when p is true, and in the opposite
		// part when p is false.
		s.samePart = x.sTop() ^ sTop() ^ p;
		s.parent = top();
	}
}
