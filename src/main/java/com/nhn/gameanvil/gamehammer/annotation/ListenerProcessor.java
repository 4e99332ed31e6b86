/*
 * Checks at compile time that methods annotated with @Listener have a usable signature. For each
 * annotated method, process requires exactly two parameters. The first must directly extend the
 * generic Result type or be PacketResult. The second must directly extend the generic
 * ScenarioActor type or be ScenarioActor itself. Each failed check reports a javac-style error on
 * that element through printErrorMessage; annotated elements that are not methods pass without a
 * message.
 */
package com.nhn.gameanvil.gamehammer.annotation;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.ProcessingEnvironment;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedAnnotationTypes;
import javax.lang.model.element.Element;
import javax.lang.model.element.ElementKind;
import javax.lang.model.element.ExecutableElement;
import javax.lang.model.element.TypeElement;
import javax.lang.model.element.VariableElement;
import javax.lang.model.type.DeclaredType;
import javax.lang.model.type.TypeMirror;
import javax.lang.model.util.Types;
import javax.tools.Diagnostic;

@SupportedAnnotationTypes("com.nhn.gameanvil.gamehammer.annotation.Listener")
public class ListenerProcessor extends AbstractProcessor {
    private static final String ERROR_REASON_DIFFERENT_LENGTH = "actual and formal argument lists differ in length";
    private static final String ERROR_REASON_DIFFERENT_TYPE = "actual and formal argument lists differ in type";

    /**
     * Set in init, which the processing framework calls before any process round, and read by
     * process for its supertype lookups.
     */
    public static Types typeUtils;
    @Override
    public void init(ProcessingEnvironment env) {
        super.init(env);
        typeUtils = env.getTypeUtils();
    }

    @Override
    public boolean process(Set<? extends TypeElement> annotations, RoundEnvironment roundEnv) {
        for (TypeElement annotation : annotations) {
            for(Element element : roundEnv.getElementsAnnotatedWith(annotation)) {
                String methodName = element.getSimpleName().toString();
                String classFQName = element.getEnclosingElement().toString();

                if (element.getKind() == ElementKind.METHOD) {
                    ExecutableElement methodElement = (ExecutableElement) element;
                    List<? extends VariableElement> parameters = methodElement.getParameters();
                    // Fully qualified parameter type names, joined with ", ", serve only as the
                    // "found" line of any error.
                    List<String> parameterNames = parameters.stream().map(ve -> ve.asType().toString()).collect(Collectors.toList());

                    String foundArgument = String.join(", ", parameterNames);

                    if (parameters.size() != 2) {
                        // Compatible arguments length must 2
                        printErrorMessage(methodName, classFQName, foundArgument, ERROR_REASON_DIFFERENT_LENGTH, element);
                    }

                    else {
                        VariableElement arg1 = parameters.get(0);
                        boolean isResult = false;
                        // Only direct supertypes are examined, so a type two inheritance levels
                        // below Result is rejected.
                        for (TypeMirror superClass : typeUtils.directSupertypes(arg1.asType())) {
                            // Check first variable Type is instance of Result
                            String FQName = ((DeclaredType)superClass).asElement().asType().toString();
                            if (FQName.equals("com.nhn.gameanvil.gamehammer.tester.result.Result<TResponse,TResultCode>")) {
                                isResult = true;
                                break;
                            }
                        }

                        // PacketResult is accepted by its exact name as an alternative to being a
                        // direct Result subtype.
                        if (!(isResult || arg1.asType().toString().equals("com.nhn.gameanvil.gamehammer.tester.result.PacketResult"))) {
                            printErrorMessage(methodName, classFQName, foundArgument, ERROR_REASON_DIFFERENT_TYPE, element);
                        }

                        VariableElement arg2 = parameters.get(1);
                        boolean isScenarioActor2 = false;
                        for (TypeMirror superClass : typeUtils.directSupertypes(arg2.asType())) {
                            // Check second variable Type is instance of ScenarioActor
                            String FQName = ((DeclaredType)superClass).asElement().asType().toString();
                            if (FQName.equals("com.nhn.gameanvil.gamehammer.scenario.ScenarioActor<ACTOR>")) {
                                isScenarioActor2 = true;
                                break;
                            }
                        }

                        // The raw ScenarioActor name matches a parameter declared with that type
                        // itself rather than with a subtype.
                        isScenarioActor2 = isScenarioActor2 || arg2.asType().toString().equals("com.nhn.gameanvil.gamehammer.scenario.ScenarioActor");

                        // This check runs independently of the first, so a method that fails both
                        // gets two errors.
                        if (!isScenarioActor2) {
                            printErrorMessage(methodName, classFQName, foundArgument, ERROR_REASON_DIFFERENT_TYPE, element);
                        }
                    }
                }
            }
        }
        // Returning true claims @Listener, so later processors are not asked to handle it.
        return true;
    }

    public void printErrorMessage(String methodName, String classFQName, String foundArguments, String reasonMessage, Element element) {
        // An ERROR-kind message tied to the element fails the compilation and points at the
        // offending method.
        processingEnv.getMessager().printMessage(Diagnostic.Kind.ERROR, "java: incompatible types: invalid method reference\n"
                + "    method " + methodName + " in class " + classFQName + " cannot be applied to given types\n"
                + "      required: com.nhn.gameanvil.gamehammer.tester.result.Result<TResponse,TResultCode>, com.nhn.gameanvil.gamehammer.scenario.ScenarioActor\n"
                + "      or required: com.nhn.gameanvil.gamehammer.tester.result.PacketResult, com.nhn.gameanvil.gamehammer.scenario.ScenarioActor\n"
                + "      found: " + foundArguments + "\n"
                + "      reason: " + reasonMessage, element);
    }

    public static String replaceLast(String text, String regex, String replacement) {
        // The greedy (?s)(.*) captures everything up to the last match of regex, newlines
        // included, and "$1" restores it, so only the final occurrence is replaced. The
        // replacement is read as a replacement pattern, so "$" and "\" in it keep their special
        // meaning.
        return text.replaceFirst("(?s)(.*)" + regex, "$1" + replacement);
    }
}
