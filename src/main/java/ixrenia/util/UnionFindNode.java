/*
 * Tracks disjoint sets; two nodes share a set when their parent chains reach one root.
 */
package ixrenia.util;

public class UnionFindNode {
	private UnionFindNode parent = this;
	
	private UnionFindNode top() {
		if (parent == this) {
			return this;
		} else {
			// Repoints this node straight at the root, shortening later lookups.
			return parent = parent.top();
		}
	}
	
	public boolean sameSet(UnionFindNode x) {
		return top() == x.top();
	}
	
	public void union(UnionFindNode x) {
		x.top().parent = top();
	}
}
