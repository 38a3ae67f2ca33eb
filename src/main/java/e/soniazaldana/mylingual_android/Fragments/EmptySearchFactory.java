/*
 * Cell factory that adds nothing and keeps all inherited behavior unchanged.
 */
package e.soniazaldana.mylingual_android.Fragments;

import e.soniazaldana.mylingual_android.Activities.ui.languageselect.LanguageAdapter;

class EmptySearchFactory extends LanguageAdapter.AdapterCellFactory {
}
