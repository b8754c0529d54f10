/*
 * Builds a two-level tree of body-area chapters and the symptoms under each, labelled in Greek
 * when lang is 0 and in English for any other value. getCategories creates each chapter and has
 * generateChildren fill its children by chapter number. get rebuilds that whole tree and picks one
 * chapter by exact name. Every call returns new objects, so the selection lists start empty and
 * are not shared between callers.
 */
package minefen.mediwellipatient;

import java.util.ArrayList;

/**
 * A node in the tree: chapters hold symptom nodes in children, while symptom nodes keep empty
 * children and selection lists.
 */
public class Category {
    public String name;
    /**
     * Both lists are set at declaration, so they are never null, even on objects made with the
     * no-arg constructor.
     */
    public ArrayList<Category> children = new ArrayList<Category>();
    public ArrayList<String> selection = new ArrayList<String>();

    /**
     * Leaves name null, so toString returns null until name is set.
     */
    public Category() {};

    public Category(String name) {
        this();
        this.name = name;
    }

    public String toString() {
        return name;
    }

    /**
     * Appends the fixed symptom list for a chapter number to children. A number outside 1 to 10
     * adds nothing, and calling it twice on the same node adds each symptom again. For example,
     * chapter 3 with lang 1 adds URINARY INCONTINENCE, DIARRHEA and CONSTIPATION, in that order.
     */
    private void generateChildren(int chapter, int lang) {
        // Only lang 0 takes the Greek labels; every other value, negatives included, falls through
        // to the English branch.
        if (lang == 0) {
            switch (chapter) {
                case 1:
                    children.add(new Category("ΖΑΛΑΔΑ (ΖΑΛΗ)"));
                    children.add(new Category("ΠΟΝΟΚΕΦΑΛΟΣ (ΚΕΦΑΛΑΛΓΙΑ)"));
                    break;
                case 2:
                    children.add(new Category("ΒΗΧΑΣ"));
                    children.add(new Category("ΠΟΝΟΣ ΣΤΟ ΣΤΗΘΟΣ"));
                    break;
                case 3:
                    children.add(new Category("ΑΚΡΑΤΕΙΑ ΟΥΡΩΝ"));
                    children.add(new Category("ΔΙΑΡΡΟΙΑ"));
                    children.add(new Category("ΔΥΣΚΟΙΛΙΟΤΗΤΑ"));
                    break;
                case 4:
                    children.add(new Category("ΓΥΝΑΙΚΟΜΑΣΤΙΑ"));
                    break;
                case 5:
                    children.add(new Category("ΑΓΧΟΣ"));
                    children.add(new Category("ΣΥΓΧΥΣΗ"));
                    break;
                case 6:
                    children.add(new Category("ΑΔΥΝΑΜΙΑ"));
                    children.add(new Category("ΑΠΩΛΕΙΑ ΒΑΡΟΥΣ"));
                    break;
                case 7:
                    children.add(new Category("ΓΡΗΓΟΡΗ ΑΝΑΠΝΟΗ (ΤΑΧΥΠΝΟΙΑ)"));
                    children.add(new Category("ΔΕΝ ΜΠΟΡΩ ΝΑ ΠΑΡΩ ΒΑΘΙΕΣ ΑΝΑΠΝΟΕΣ"));
                    children.add(new Category("ΣΦΥΡΙΓΜΑ ΚΑΤΑ ΤΗΝ ΑΝΑΠΝΟΗ (ΣΥΡΙΓΜΟΣ)"));
                    break;
                case 8:
                    children.add(new Category("ΒΡΑΔΥΚΑΡΔΙΕΣ"));
                    children.add(new Category("ΤΑΧΥΠΑΛΜΙΑ"));
                    children.add(new Category("ΓΡΗΓΟΡΟΙ Η ΑΚΑΝΟΝΙΣΤΟΙ ΧΤΥΠΟΙ ΚΑΡΔΙΑΣ"));
                    children.add(new Category("ΥΠΕΡΤΑΣΗ(ΥΨΗΛΗ ΠΙΕΣΗ)"));
                    children.add(new Category("ΥΠΟΤΑΣΗ(ΧΑΜΗΛΗ ΠΙΕΣΗ)"));
                    break;
                case 9:
                    children.add(new Category("ΠΑΡΑΜΟΡΦΩΣΗ ΣΤΑ ΔΑΧΤΥΛΑ ΤΩΝ ΠΟΔΙΩΝ"));
                    children.add(new Category("ΠΡΗΣΜΕΝΑ ΠΟΔΙΑ (ΟΙΔΗΜΑΤΑ ΚΑΤΩ ΑΚΡΩΝ)"));
                    break;
                case 10:
                    children.add(new Category("ΔΥΣΚΟΛΙΑ ΣΤΟ ΒΑΔΙΣΜΑ"));
                    children.add(new Category("ΜΟΥΔΙΑΣΜΑ ΣΤΑ ΑΝΩ ΑΚΡΑ"));
                    children.add(new Category("ΜΟΥΔΙΑΣΜΑ ΣΤΑ ΚΑΤΩ ΑΚΡΑ"));
                    children.add(new Category("ΜΥΪΚΗ ΑΔΥΝΑΜΙΑ"));
                    children.add(new Category("ΠΟΝΟΣ ΣΤΟΥΣ ΜΥΕΣ (ΜΥΑΛΓΙΑ)"));
                    break;
            }
        }
        else {
            switch (chapter) {
                case 1:
                    children.add(new Category("DIZZINESS"));
                    children.add(new Category("HEADACHE"));
                    break;
                case 2:
                    children.add(new Category("COUGH"));
                    children.add(new Category("CHEST PAIN"));
                    break;
                case 3:
                    children.add(new Category("URINARY INCONTINENCE"));
                    children.add(new Category("DIARRHEA"));
                    children.add(new Category("CONSTIPATION"));
                    break;
                case 4:
                    children.add(new Category("GYNECOMASTIA"));
                    break;
                case 5:
                    children.add(new Category("ANXIETY"));
                    children.add(new Category("CONFUSION"));
                    break;
                case 6:
                    children.add(new Category("WEAKNESS"));
                    children.add(new Category("WEIGHT LOSS"));
                    break;
                case 7:
                    children.add(new Category("RAPID BREATH"));
                    children.add(new Category("I CANNOT TAKE DEEP BREATH"));
                    children.add(new Category("BREATHING WITH DIFFICULT (WHEEZING)"));
                    break;
                case 8:
                    children.add(new Category("BRADYCARDIA"));
                    children.add(new Category("TACHYCARDIA"));
                    children.add(new Category("QUICK OR IRREGULAR HEART BEATS"));
                    children.add(new Category("HYPERTENSION (HIGH BLOOD PRESSURE)"));
                    children.add(new Category("HYPOTENSION (LOW BLOOD PRESSURE)"));
                    break;
                case 9:
                    children.add(new Category("DISTORTION IN TOES"));
                    children.add(new Category("SWOLLEN FOOT (LOWER LIMBS SWELLING)"));
                    break;
                case 10:
                    children.add(new Category("DIFFICULTY WALKING"));
                    children.add(new Category("UPPER LIMBS NUMBNESS"));
                    children.add(new Category("LOWER LIMBS NUMBNESS"));
                    children.add(new Category("MUSCULAR WEAKNESS"));
                    children.add(new Category("MUSCLES PAIN (MYALGIA)"));
                    break;
            }
        }
    }

    /**
     * Returns five chapters in a fixed order, numbered 1, 2, 3, 6 and 10 when passed to
     * generateChildren. List positions 0 to 4 therefore do not equal the chapter numbers: position
     * 3 holds chapter 6.
     */
    public static ArrayList<Category> getCategories(int lang) {
        ArrayList<Category> list = new ArrayList<Category>();
        // Head - skull
        Category cat1;
        if (lang == 0)
            cat1 = new Category("ΚΕΦΑΛΙ - ΚΡΑΝΙΟ");
        else
            cat1 = new Category("HEAD - SKULL");
        // The number passed here, not the list position, decides which symptoms the chapter gets.
        cat1.generateChildren(1, lang);
        list.add(cat1);

        // Chest
        Category cat2;
        if (lang == 0)
            cat2 = new Category("ΘΩΡΑΚΑΣ");
        else
            cat2 = new Category("CHEST");
        cat2.generateChildren(2, lang);
        list.add(cat2);

        // Belly
        Category cat3;
        if (lang == 0)
            cat3 = new Category("ΚΟΙΛΙΑΣ");
        else
            cat3 = new Category("BELLY");
        cat3.generateChildren(3, lang);
        list.add(cat3);

        // General
        Category cat6;
        if (lang == 0)
            cat6 = new Category("ΓΕΝΙΚΟ");
        else
            cat6 = new Category("GENERAL");
        cat6.generateChildren(6, lang);
        list.add(cat6);
        // Musculoskeletal system
        Category cat10;
        if (lang == 0)
            cat10 = new Category("ΜΥΟΣΚΕΛΕΤΙΚΟ");
        else
            cat10 = new Category("MUSCULOSKELETAL SYSTEM");
        cat10.generateChildren(10, lang);
        list.add(cat10);

        // A new list is built on each call, so changes to it or its nodes do not reach later
        // calls.
        return list;
    }

    /**
     * Finds the chapter whose name equals the given one exactly, case included, among the labels
     * of the given lang, so a Greek name looked up with lang 1 finds nothing. Only top-level
     * chapters are checked, not symptoms.
     */
    public static Category get(String name, int lang) {
        ArrayList<Category> chapters = getCategories(lang);
        for (Category chapter : chapters) {
            // Each chapter built by getCategories has a name, so equals is never called on null
            // here; a null argument simply matches nothing.
            if (chapter.name.equals(name))
                return chapter;
        }
        // Null means no chapter matched, and callers must check for it before use.
        return null;
    }
}
