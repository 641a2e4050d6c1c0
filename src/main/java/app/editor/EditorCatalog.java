/*
 * Builds the editor's group list once from resources and caches it in a static field. A string
 * array supplies the section names. Each name is passed to EditorFactory to create a group, and is
 * also looked up as an array resource whose element keys are added to that group in order. preload
 * simply triggers the build ahead of first use.
 */
package app.editor;

import app.wallpaper.ArrayIds;
import core.AppContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EditorCatalog {
    private static List<EditorGroup> sections;

    public static List<EditorGroup> getSections() {
        if (sections == null) {
            String[] array = AppContext.get().getResources().getStringArray(ArrayIds.sectionLabels);
            List<String> sectionKeys = Arrays.asList(array);

            sections = new ArrayList<>(sectionKeys.size());

            for (int i = 0; i < sectionKeys.size(); i++) {
                String sectionName = sectionKeys.get(i);

                EditorGroup section = EditorFactory.createGroup(sectionName);

                int sectionId = AppContext.get().getResources().getIdentifier(sectionName, "array", AppContext.get().getPackageName());
                List<String> elementKeys = Arrays.asList(AppContext.get().getResources().getStringArray(sectionId));

                sections.add(section);
                for (int j = 0; j < elementKeys.size(); j++) {
                    section.addElement(EditorFactory.createElement(elementKeys.get(j)));
                }
            }
        }

        return sections;
    }

    public static void preload() {
        getSections();
    }
}
