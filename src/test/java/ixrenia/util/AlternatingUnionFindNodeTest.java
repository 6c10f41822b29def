package ixrenia.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class AlternatingUnionFindNodeTest {

	@Test
	public void partsFollowTheChainOfSameAndOppositeLinks() {
		AlternatingUnionFindNode a = new AlternatingUnionFindNode(), b = new AlternatingUnionFindNode();
		AlternatingUnionFindNode c = new AlternatingUnionFindNode(), d = new AlternatingUnionFindNode();
		AlternatingUnionFindNode e = new AlternatingUnionFindNode(), f = new AlternatingUnionFindNode();
		a.union(b, false);
		c.union(d, false);
		assertFalse(a.samePart(b));
		assertFalse(a.sameSet(c));
		assertFalse(a.samePart(c));
		// c goes with b, which is opposite a, so d (opposite c) ends up with a.
		b.union(c, true);
		assertTrue(b.samePart(c));
		assertTrue(a.samePart(d));
		assertTrue(d.samePart(a));
		assertFalse(a.samePart(c));
		assertFalse(b.samePart(d));
		assertTrue(a.sameSet(d));
		// f goes opposite a, so e (opposite f) ends up with a and d.
		e.union(f, false);
		a.union(f, false);
		assertTrue(e.samePart(d));
		assertFalse(f.samePart(d));
	}
}
