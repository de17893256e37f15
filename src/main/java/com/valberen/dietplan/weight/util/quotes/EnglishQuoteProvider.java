/*
 * Picks one motivational line at random from a fixed English list and returns it as a String. The
 * list is a local array rebuilt on every call. The index is drawn from a new Random bounded by the
 * array length, so each entry is equally likely. Nothing is kept between calls, so calls can come
 * in any order from any number of instances. If the draw or lookup throws, the method prints the
 * stack trace and returns an empty string instead of failing.
 */
package com.valberen.dietplan.weight.util.quotes;

import java.util.Random;

/**
 * Declares no fields, so instances hold no state and are interchangeable. Each call builds its own
 * array and Random, and concurrent callers share nothing through this class.
 */
public class EnglishQuoteProvider {

    /**
     * Takes no arguments and initializes nothing, so creating a provider has no side effect beyond
     * allocating the object; the provider can be created once and reused, or created per call.
     */
    public EnglishQuoteProvider() {
    }

    /**
     * Gets its result in three steps: it builds the quote array, draws an index with
     * nextInt(quotes.length), and returns the entry at that index. nextInt with a positive bound
     * returns a value from zero up to but not including the bound, so the index always falls
     * inside the array. With the 93 entries below, nextInt(93) yields 0 to 92: 0 selects the first
     * line and 92 the last, each with probability 1/93. The result is never null.
     */
    public String getRandomQuote() {
        // Each entry is one complete display string; where an author is given, it follows the text
        // after a "  --  " separator, and some entries have no author at all. Nothing parses the
        // text, so the separator is only visual. The trailing numbered comments are labels that no
        // code reads. To add or remove a quote, only this array needs to change, because the
        // random bound is read from quotes.length rather than written as a number.
        String[] quotes = {"If you want to achieve greatness stop asking for permission", // 1
                "Things work out best for those who make the best of how things work out  --  John Wooden", // 2
                "To live a creative life, we must lose our fear of being wrong", // 3
                "If you are not willing to risk the usual you will have to settle for the ordinary  --  Jim Rohn", // 4
                "Trust because you are willing to accept the risk, not because it's safe or certain", // 5
                "All our dreams can come true if we have the courage to pursue them  --  Walt Disney", // 6
                "Good things come to people who wait, but better things come to those who go out and get them", // 7
                "If you do what you always did, you will get what you always got", // 8
                "Success is walking from failure to failure with no loss of enthusiasm  --  Winston Churchill", // 9
                "Just when the caterpillar thought the world was ending, he turned into a butterfly  --  Proverb", // 10
                "Successful entrepreneurs are givers and not takers of positive energy", // 11
                "Whenever you see a successful person you only see the public glories, never the private sacrifices to reach them  --  Vaibhav Shah", // 12
                "Opportunities don't happen, you create them  --  Chris Grosser", // 13
                "Try not to become a person of success, but rather try to become a person of value  --  Albert Einstein", // 14
                "Great minds discuss ideas; average minds discuss events; small minds discuss people  --  Eleanor Roosevelt", // 15
                "I have not failed I've just found 10,000 ways that won't work  --  Thomas A Edison", // 16
                "If you don't value your time, neither will others Stop giving away your time and talents--start charging for it  --  Kim Garst", // 17
                "A successful man is one who can lay a firm foundation with the bricks others have thrown at him  --  David Brinkley", // 18
                "No one can make you feel inferior without your consent  --  Eleanor Roosevelt", // 19
                "The whole secret of a successful life is to find out what is one's destiny to do, and then do it  --  Henry Ford", // 20
                "If you're going through hell keep going  --  Winston Churchill", // 21
                "The ones who are crazy enough to think they can change the world, are the ones who do", // 22
                "Don't raise your voice, improve your argument", // 23
                "What seems to us as bitter trials are often blessings in disguise  --  Oscar Wilde", // 24
                "The meaning of life is to find your gift The purpose of life is to give it away", // 25
                "The distance between insanity and genius is measured only by success  --  Bruce Feirstein", // 26
                "When you stop chasing the wrong things, you give the right things a chance to catch you  --  Lolly Daskal", // 27
                "I believe that the only courage anybody ever needs is the courage to follow your own dreams  --  Oprah Winfrey", // 28
                "No masterpiece was ever created by a lazy artist", // 29
                "If you can't explain it simply, you don't understand it well enough  --  Albert Einstein", // 30
                "Blessed are those who can give without remembering and take without forgetting", // 31
                "Do one thing every day that scares you", // 32
                "What's the point of being alive if you don't at least try to do something remarkable", // 33
                "Life is not about finding yourself Life is about creating yourself  --  Lolly Daskal", // 34
                "Nothing in the world is more common than unsuccessful people with talent", // 35
                "Knowledge is being aware of what you can do Wisdom is knowing when not to do it", // 36
                "Your problem isn't the problem Your reaction is the problem", // 37
                "You can do anything, but not everything", // 38
                "Innovation distinguishes between a leader and a follower  --  Steve Jobs", // 39
                "Thinking should become your capital asset, no matter whatever ups and downs you come across in your life  --  APJ Abdul Kalam", // 40
                "I find that the harder I work, the more luck I seem to have  --  Thomas Jefferson", // 41
                "The starting point of all achievement is desire  --  Napoleon Hill", // 42
                "Success is the sum of small efforts, repeated day-in and day-out  --  Robert Collier", // 43
                "If you want to achieve excellence, you can get there today As of this second, quit doing less-than-excellent work  --  Thomas J Watson", // 44
                "All progress takes place outside the comfort zone  --  Michael John Bobak", // 45
                "You may only succeed if you desire succeeding; you may only fail if you do not mind failing  --  Philippos", // 46
                "Courage is resistance to fear, mastery of fear--not absence of fear  --  Mark Twain", // 47
                "Only put off until tomorrow what you are willing to die having left undone  --  Pablo Picasso", // 48
                "People often say that motivation doesn't last Well, neither does bathing--that's why we recommend it daily  --  Zig Ziglar", // 49
                "We become what we think about most of the time, and that's the strangest secret  --  Earl Nightingale", // 50
                "The only place where success comes before work is in the dictionary  --  Vidal Sassoon", // 51
                "Too many of us are not living our dreams because we are living our fears   --  Les Brown", // 52
                "I find that when you have a real interest in life and a curious life, that sleep is not the most important thing  --  Martha Stewart", // 53
                "It's not what you look at that matters, it's what you see", // 54
                "The road to success and the road to failure are almost exactly the same  --  Colin R Davis", // 55
                "The function of leadership is to produce more leaders, not more followers  --  Ralph Nader", // 56
                "Success is liking yourself, liking what you do, and liking how you do it  --  Maya Angelou", // 57
                "As we look ahead into the next century, leaders will be those who empower others  --  Bill Gates", // 58
                "A real entrepreneur is somebody who has no safety net underneath them  --  Henry Kravis", // 59
                "The first step toward success is taken when you refuse to be a captive of the environment in which you first find yourself  --  Mark Caine", // 60
                "When I dare to be powerful, to use my strength in the service of my vision, then it becomes less and less important whether I am afraid  --  Audre Lorde", // 61
                "Whenever you find yourself on the side of the majority, it is time to pause and reflect  --  Mark Twain", // 62
                "The successful warrior is the average man, with laser-like focus  --  Bruce Lee", // 63
                "There is no traffic jam along the extra mile  --  Roger Staubach", // 64
                "Develop success from failures Discouragement and failure are two of the surest stepping stones to success  --  Dale Carnegie", // 65
                "If you don't design your own life plan, chances are you'll fall into someone else's plan And guess what they have planned for you? Not much  --  Jim Rohn", // 66
                "If you genuinely want something, don't wait for it--teach yourself to be impatient  --  Gurbaksh Chahal", // 67
                "Don't let the fear of losing be greater than the excitement of winning  --  Robert Kiyosaki", // 68
                "If you want to make a permanent change, stop focusing on the size of your problems and start focusing on the size of you!  --  T Harv Eker", // 69
                "Two roads diverged in a wood and I  took the one less traveled by, and that made all the difference  --  Robert Frost", // 70
                "The number one reason people fail in life is because they listen to their friends, family, and neighbors  --  Napoleon Hill", // 71
                "In my experience, there is only one motivation, and that is desire No reasons or principle contain it or stand against it  --  Jane Smiley", // 72
                "Success does not consist in never making mistakes but in never making the same one a second time  --  George Bernard Shaw", // 73
                "I don't want to get to the end of my life and find that I lived just the length of it I want to have lived the width of it as well  --  Diane Ackerman", // 74
                "You must expect great things of yourself before you can do them  --  Michael Jordan", // 75
                "Motivation is what gets you started Habit is what keeps you going  --  Jim Ryun", // 76
                "People rarely succeed unless they have fun in what they are doing  --  Dale Carnegie", // 77
                "There is no chance, no destiny, no fate, that can hinder or control the firm resolve of a determined soul  --  Ella Wheeler Wilcox", // 78
                "Our greatest fear should not be of failure but of succeeding at things in life that don't really matter  --  Francis Chan", // 79
                "You've got to get up every morning with determination if you're going to go to bed with satisfaction  --  George Lorimer", // 80
                "A goal is not always meant to be reached; it often serves simply as something to aim at  --   Bruce Lee", // 81
                "Success is  knowing your purpose in life, growing to reach your maximum potential, and sowing seeds that benefit others  --  John C Maxwell", // 82
                "Be miserable Or motivate yourself Whatever has to be done, it's always your choice  --  Wayne Dyer", // 83
                "To accomplish great things, we must not only act, but also dream, not only plan, but also believe  --  Anatole France", // 84
                "Most of the important things in the world have been accomplished by people who have kept on trying when there seemed to be no help at all  --  Dale Carnegie", // 85
                "You measure the size of the accomplishment by the obstacles you had to overcome to reach your goals  --  Booker T Washington", // 86
                "Real difficulties can be overcome; it is only the imaginary ones that are unconquerable  --  Theodore N Vail", // 87
                "It is better to fail in originality than to succeed in imitation  --  Herman Melville", // 88
                "What would you do if you weren't afraid  --  Spencer Johnson", // 89
                "Little minds are tamed and subdued by misfortune; but great minds rise above it  --  Washington Irving", // 90
                "Failure is the condiment that gives success its flavor  --  Truman Capote", // 91
                "Don't let what you cannot do interfere with what you can do  --  John R Wooden", // 92
                "You may have to fight a battle more than once to win it  --  Margaret Thatcher", // 93
        };
        // Declared before the try so that both the normal path and the catch block can assign it
        // and the single return below can use it.
        String quote;
        // The try wraps only the random draw and the array lookup. Building the array above
        // happens outside the try, so any failure there is not caught here.
        try {
            // A fresh Random is created on each call, so successive calls are independent and can
            // return the same quote twice in a row.
            quote = quotes[new Random().nextInt(quotes.length)];
        } catch (Exception e) {
            // Writes the exception and its stack trace to standard error. The exception is not
            // rethrown, so a caller cannot tell this path apart from a normal call except by the
            // empty result.
            e.printStackTrace();
            // An empty string keeps the result non-null, so callers can display or concatenate it
            // without a null check. A caller that needs to know whether a quote was found must
            // test for emptiness.
            quote = "";
        }
        // Returns either one of the string literals above or the empty string from the catch
        // block. Both are non-null, so callers never receive null from this method.
        return quote;
    }

}
