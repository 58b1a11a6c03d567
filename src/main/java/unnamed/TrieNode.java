/*
 * A trie node whose children are keyed by int in a SparseArray. insert walks an indexer's keys
 * recursively, creating missing child nodes, and stores the indexer on the node reached by its
 * last key.
 */
package unnamed;

import android.util.SparseArray;

public final class TrieNode
{
    public Indexer value;
    public final SparseArray children;

    public TrieNode( int size )
    {
        this.children = new SparseArray( size );
    }

    // Adds the keys from startIndex to endIndex as a path, storing the indexer at its last node
    public final void insert( Indexer indexer, int startIndex, int endIndex )
    {
        int keyAtStart = indexer.keyAt( startIndex );
        SparseArray children = this.children;
        TrieNode existing = (TrieNode) children.get( keyAtStart );
        if( existing == null )
        {
            existing = new TrieNode( 1 );
            children.put( indexer.keyAt( startIndex ), existing );
        }
        // Example: insert with start 0 and end 2 recurses twice, so the indexer lands three levels
        // down at the keys for indices 0, 1 and 2.
        if( endIndex > startIndex )
        {
            existing.insert( indexer, startIndex + 1, endIndex );
            return;
        }
        existing.value = indexer;
    }
}
