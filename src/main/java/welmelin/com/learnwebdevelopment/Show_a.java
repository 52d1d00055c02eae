package welmelin.com.learnwebdevelopment;

/**
 * The lesson screen of the angular table; it shows the same fields as Show.
 */
public class Show_a extends Show {
}
