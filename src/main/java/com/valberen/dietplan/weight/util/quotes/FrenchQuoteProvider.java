/*
 * Picks one quotation at random from a fixed French list and returns it as a String. On every call
 * it rebuilds a local array of literals, draws an index from a new Random bounded by the array
 * length, and returns that entry. No state survives between calls. A failure in the draw or lookup
 * is printed and replaced by an empty string.
 */
package com.valberen.dietplan.weight.util.quotes;

import java.util.Random;

/**
 * Has no fields, so every instance behaves the same and nothing is shared between calls or
 * threads.
 */
public class FrenchQuoteProvider {

    /**
     * Does nothing beyond creating the object, so providers can be created freely.
     */
    public FrenchQuoteProvider() {
    }

    /**
     * The index comes from nextInt(quotes.length), which returns a value from zero up to but not
     * including the length. With the 46 entries below, nextInt(46) yields 0 to 45, so every entry
     * can be chosen, each with probability 1/46, and no index falls outside the array.
     */
    public String getRandomQuote() {
        // Each entry holds the quotation followed by " - " and the author. The accented letters
        // and typographic apostrophes survive only if the compiler reads this source with the
        // encoding the file is saved in. The comma after the last entry adds no element, since
        // Java allows a trailing comma in an array initializer.
        String[] quotes = {"Si la matière grise était rose, personne n'aurait plus d'idées noires. - Pierre Dac",
                "Il n’est pas de douleurs que le sommeil ne sache vaincre. - Honoré de Balzac",
                "La liberté c’est de savoir danser avec ses chaines. - Friedrich Nietzsche",
                "Il y a deux sortes de connaissance : connaître le sujet soi-même ou savoir où nous pourrons trouver l'information. - Samuel Johnson",
                "Lorsque vous faites un choix dans la vie, n'oubliez pas de vivre. - Samuel Johnson",
                "Personne n'a jamais tout à fait tort. Même une horloge arrêtée donne l'heure juste deux fois par jour. - Proverbe Chinois",
                "Les premières places ne sont pas intéressantes, celles qui m'intéressent, ce sont les places à part. - Jean Cocteau",
                "Neuf personnes sur dix aiment le chocolat, le dixième ment. - John Q. Tullius",
                "De tous les Arts, l’Art culinaire est celui qui nourrit le mieux son homme. - Pierre Dac",
                "Il n’y a pas de bonne cuisine si au départ elle n’est pas faite par amitié pour celui ou celle à qui elle est destinée. - Paul Bocuse",
                "La peur de perdre ce que l’on a nous empêche d’atteindre ce que l’on est. - Saint Augustin",
                "Les chanceux sont ceux qui arrivent à tout; les malchanceux, ceux à qui tout arrive. - Eugène Labiche",
                "Lorsque vous accomplissez vos rêves, ce qui compte, ce n'est pas tant ce que vous obtenez que la personne que vous devenez en les accomplissant. - Henry David Thoreau",
                "N'insulte pas le crocodile avant d'avoir traversé la rivière. - Margaret Mead",
                "La terre nous en apprend plus sur nous que tous les livres. Parce qu'elle nous résiste. L'homme se découvre quand il se mesure avec l'obstacle. - Antoine de Saint-Exupéry",
                "Une presse n'est pas vraie parce qu'elle est révolutionnaire. Elle n'est révolutionnaire que parce qu'elle est vraie. - Albert Camus",
                "Le mal que fait un homme vit après lui ; souvent ses bonnes actions vont dans la terre avec ses os. - William Shakespeare",
                "Il n'y a pas d'absence s'il persiste au moins le souvenir de l'absence. - Anne Michaels",
                "Il faut allier le pessimisme de l'intelligence à l'optimisme de la volonté. - Antonio Gramsci",
                "La croissance de l'homme ne s'effectue pas de bas en haut, mais de l'intérieur vers l'extérieur. - Franz Kafka",
                "Planifiez votre futur, car c'est là que vous passerez le reste de votre vie. - Mark Twain",
                "La réputation se réduit toujours à la somme des malentendus accumulés sur son compte. - Michel Onfray",
                "La plus haute forme de l’espérance, c’est le désespoir surmonté. - Georges Bernanos",
                "Le bateau est en sécurité dans le port. Mais ce n'est pas pour cela que les bateaux ont été construits. - Paulo Coelho",
                "L'exemple n'est pas le meilleur moyen de convaincre, c'est le seul. - Mohandas Karamchand Gandhi",
                "Les menteurs ne se vantent jamais plus que quand il n’y a personne pour les confondre. - Esope",
                "Les menteurs ne gagnent qu’une chose, c’est de n’être pas crus, même lorsqu’ils disent la vérité. - Esope",
                "Certains hommes, ne pouvant mener à bien leurs affaires, à cause de leur incapacité, en accusent les circonstances. - Esope",
                "Les optimistes et les pessimistes ont un grand défaut qui leur est commun : ils ont peur de la vérité. - Tristan Bernard",
                "Les opprimés en révolte n'ont jamais réussi à fonder une société non oppressive. - Simone Weil",
                "L'opposition, c'est la vie. - Honoré de Balzac",
                "L’opinion publique n’existe que là où il n’y a pas d’idées. - Oscar Wilde",
                "On appelle voiture d'occasion une voiture dont toutes les pièces font du bruit sauf le klaxon. - Pierre Dac",
                "La vente commence quand le client dit non ! - Elmer G. Leterman",
                "Le naturel aussi est une pose. - Oscar Wilde",
                "Les journalistes sont comme les enfants. Ils posent de grandes questions et se contentent de toutes petites réponses. - Philippe Bouvard",
                "La révolution ne supprime pas les privilèges, elle se borne à changer les privilégiés. - Philippe Bouvard",
                "J'ai cette conviction profonde : les morts vivent tant qu'il y a des vivants pour penser à eux. - Émile Henriot",
                "Nul bonheur, nulle sérénité, nulle espérance, nulle fierté, nulle jouissance de l'instant présent ne pourrait exister sans la faculté d'oubli. - Friedrich Nietzsche",
                "Ce qui dépend de toi, c'est d'accepter ou non ce qui ne dépend pas de toi. - Marc-Aurèle",
                "Le monde a commencé sans l'homme et s'achèvera sans lui. - Claude Lévi-Strauss",
                "Celui qui a été ne peut plus désormais ne pas avoir été ; désormais ce fait mystérieux et profondément obscur d’avoir vécu est son viatique pour l'éternité. - Vladimir Jankélévitch",
                "L’ironie tend la perche à celui qu’elle égare. - Vladimir Jankélévitch",
                "Philosopher, c'est apprendre à mourir. - Platon",
                "Les convictions sont des ennemis de la vérité plus dangereux que les mensonges. - Friedrich Nietzsche",
                "On ne se baigne jamais deux fois dans le même fleuve. - Héraclite d'Éphèse",

        };
        // Declared outside the try so that the catch block can also assign it before the shared
        // return.
        String quote;
        // Only the draw and the lookup are inside the try; array construction above is not
        // covered.
        try {
            // A new Random is created on every call, so repeats across calls are possible.
            quote = quotes[new Random().nextInt(quotes.length)];
        } catch (Exception e) {
            // Prints the exception to standard error and does not rethrow it, so the caller sees
            // only the empty result.
            e.printStackTrace();
            // An empty string rather than null lets callers use the result directly; they must
            // check for emptiness to detect this path.
            quote = "";
        }
        // Always non-null: either an entry from the array or the empty string set in the catch
        // block.
        return quote;
    }

}
