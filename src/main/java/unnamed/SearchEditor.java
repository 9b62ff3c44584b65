package unnamed;

/**
 * An editor for search text, which passes on what a search box does not use.
 */
public abstract class SearchEditor extends TextEditor {

	protected SearchEditor(int type, int direction) {
		super(type, direction);
	}
}
