/*
 * Joins a-b and d-c, checks that the two pairs stay apart, then links b to c and expects a single
 * set seen from either end.
 */
package ixrenia.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class UnionFindNodeTest {

	@Test
	public void unionJoinsWholeSets() {
		UnionFindNode a = new UnionFindNode(), b = new UnionFindNode();
		UnionFindNode c = new UnionFindNode(), d = new UnionFindNode();
		a.union(b);
		d.union(c);
		assertTrue(b.sameSet(a));
		assertFalse(a.sameSet(c));
		b.union(c);
		assertTrue(a.sameSet(d));
		assertTrue(d.sameSet(a));
	}
}
